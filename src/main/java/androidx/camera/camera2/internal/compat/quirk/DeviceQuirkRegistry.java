package androidx.camera.camera2.internal.compat.quirk;

import quirks.Quirk;
import quirks.QuirkSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Device-wide quirks. Unlike CameraQuirkFactory, no load here takes camera characteristics.
 */
abstract public class DeviceQuirkRegistry
{
    /**
     * Returns a new list on every call, in the order of the checks below, and an empty one when
     * nothing is enabled. DeviceQuirks wraps the result in a QuirkList each time the selection
     * changes.
     */
    static List createDeviceQuirks(final QuirkSelector quirkSelectorParam)
    {
        QuirkSelector registry = quirkSelectorParam;
        List<Quirk> outQuirks = new ArrayList<>();

        // The selector receives the quirk class together with its load result, and shouldEnable
        // alone decides whether the quirk is added.
        if (registry.shouldEnable(ImageCapturePixelHDRPlusQuirk.class, ImageCapturePixelHDRPlusQuirk.load())) {
            outQuirks.add(new ImageCapturePixelHDRPlusQuirk());
        }
        if (registry.shouldEnable(ExtraCroppingQuirk.class, ExtraCroppingQuirk.load())) {
            outQuirks.add(new ExtraCroppingQuirk());
        }
        if (registry.shouldEnable(Nexus4AndroidLTargetAspectRatioQuirk.class, Nexus4AndroidLTargetAspectRatioQuirk.load())) {
            outQuirks.add(new Nexus4AndroidLTargetAspectRatioQuirk());
        }
        if (registry.shouldEnable(ExcludedSupportedSizesQuirk.class, ExcludedSupportedSizesQuirk.load())) {
            outQuirks.add(new ExcludedSupportedSizesQuirk());
        }
        if (registry.shouldEnable(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class, CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.load())) {
            outQuirks.add(new CrashWhenTakingPhotoWithAutoFlashAEModeQuirk());
        }
        if (registry.shouldEnable(PreviewPixelHDRnetQuirk.class, PreviewPixelHDRnetQuirk.load())) {
            outQuirks.add(new PreviewPixelHDRnetQuirk());
        }
        if (registry.shouldEnable(StillCaptureFlashStopRepeatingQuirk.class, StillCaptureFlashStopRepeatingQuirk.load())) {
            outQuirks.add(new StillCaptureFlashStopRepeatingQuirk());
        }
        if (registry.shouldEnable(ExtraSupportedSurfaceCombinationsQuirk.class, ExtraSupportedSurfaceCombinationsQuirk.load())) {
            outQuirks.add(new ExtraSupportedSurfaceCombinationsQuirk());
        }
        if (registry.shouldEnable(FlashAvailabilityBufferUnderflowQuirk.class, FlashAvailabilityBufferUnderflowQuirk.load())) {
            outQuirks.add(new FlashAvailabilityBufferUnderflowQuirk());
        }
        if (registry.shouldEnable(RepeatingStreamConstraintForVideoRecordingQuirk.class, RepeatingStreamConstraintForVideoRecordingQuirk.load())) {
            outQuirks.add(new RepeatingStreamConstraintForVideoRecordingQuirk());
        }
        if (registry.shouldEnable(TextureViewIsClosedQuirk.class, TextureViewIsClosedQuirk.load())) {
            outQuirks.add(new TextureViewIsClosedQuirk());
        }
        if (registry.shouldEnable(CaptureSessionOnClosedNotCalledQuirk.class, CaptureSessionOnClosedNotCalledQuirk.load())) {
            outQuirks.add(new CaptureSessionOnClosedNotCalledQuirk());
        }
        if (registry.shouldEnable(TorchIsClosedAfterImageCapturingQuirk.class, TorchIsClosedAfterImageCapturingQuirk.load())) {
            outQuirks.add(new TorchIsClosedAfterImageCapturingQuirk());
        }
        if (registry.shouldEnable(ZslDisablerQuirk.class, ZslDisablerQuirk.load())) {
            outQuirks.add(new ZslDisablerQuirk());
        }
        if (registry.shouldEnable(ExtraSupportedOutputSizeQuirk.class, ExtraSupportedOutputSizeQuirk.load())) {
            outQuirks.add(new ExtraSupportedOutputSizeQuirk());
        }
        if (registry.shouldEnable(InvalidVideoProfilesQuirk.class, InvalidVideoProfilesQuirk.load())) {
            outQuirks.add(new InvalidVideoProfilesQuirk());
        }
        if (registry.shouldEnable(Preview3AThreadCrashQuirk.class, Preview3AThreadCrashQuirk.load())) {
            outQuirks.add(new Preview3AThreadCrashQuirk());
        }
        if (registry.shouldEnable(SmallDisplaySizeQuirk.class, SmallDisplaySizeQuirk.load())) {
            outQuirks.add(new SmallDisplaySizeQuirk());
        }
        if (registry.shouldEnable(PreviewUnderExposureQuirk.class, PreviewUnderExposureQuirk.load())) {
            // Added as the shared INSTANCE, so every list holds this same object. All other quirks
            // here are created fresh on each call.
            outQuirks.add(PreviewUnderExposureQuirk.INSTANCE);
        }
        if (registry.shouldEnable(CaptureSessionShouldUseMrirQuirk.class, CaptureSessionShouldUseMrirQuirk.load())) {
            outQuirks.add(new CaptureSessionShouldUseMrirQuirk());
        }
        return outQuirks;
    }
}
