/*
 * Gathers the device-wide workarounds permitted by a given quirk selection. Unlike the per-camera
 * factory, no camera data is passed in: each quirk's parameterless load check decides whether the
 * device needs it, and the selector supplied by the caller makes the final call. The list is
 * returned unwrapped, and the caller decides what to build from it.
 */
package androidx.camera.camera2.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.QuirkSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract with one package-private static method, so it acts as a holder that code in this
 * package calls without creating an instance.
 */
abstract public class DeviceQuirkRegistry
{
    /**
     * Returns a new list on every call, in the order of the checks below, and an empty one when
     * nothing is enabled. DeviceQuirks wraps the result in a Quirks each time the selection
     * changes.
     */
    static List createDeviceQuirks(final QuirkSettings quirkSelectorParam)
    {
        // Only a local alias of the parameter; a null selector fails with a NullPointerException
        // at the first shouldEnableQuirk call.
        QuirkSettings registry = quirkSelectorParam;
        // Typed as List<Quirk> here, while the method returns a raw List, so callers receive it
        // without element type checks.
        List<Quirk> outQuirks = new ArrayList<>();

        // The selector receives the quirk class together with its load result, and shouldEnableQuirk
        // alone decides whether the quirk is added.
        if (registry.shouldEnableQuirk(ImageCapturePixelHDRPlusQuirk.class, ImageCapturePixelHDRPlusQuirk.load())) {
            // The quirk object is created only after the selector accepts it; a rejected quirk is
            // never instantiated, though its load check still ran.
            outQuirks.add(new ImageCapturePixelHDRPlusQuirk());
        }
        if (registry.shouldEnableQuirk(ExtraCroppingQuirk.class, ExtraCroppingQuirk.load())) {
            outQuirks.add(new ExtraCroppingQuirk());
        }
        if (registry.shouldEnableQuirk(Nexus4AndroidLTargetAspectRatioQuirk.class, Nexus4AndroidLTargetAspectRatioQuirk.load())) {
            outQuirks.add(new Nexus4AndroidLTargetAspectRatioQuirk());
        }
        if (registry.shouldEnableQuirk(ExcludedSupportedSizesQuirk.class, ExcludedSupportedSizesQuirk.load())) {
            outQuirks.add(new ExcludedSupportedSizesQuirk());
        }
        if (registry.shouldEnableQuirk(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class, CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.load())) {
            outQuirks.add(new CrashWhenTakingPhotoWithAutoFlashAEModeQuirk());
        }
        if (registry.shouldEnableQuirk(PreviewPixelHDRnetQuirk.class, PreviewPixelHDRnetQuirk.load())) {
            outQuirks.add(new PreviewPixelHDRnetQuirk());
        }
        if (registry.shouldEnableQuirk(StillCaptureFlashStopRepeatingQuirk.class, StillCaptureFlashStopRepeatingQuirk.load())) {
            outQuirks.add(new StillCaptureFlashStopRepeatingQuirk());
        }
        if (registry.shouldEnableQuirk(ExtraSupportedSurfaceCombinationsQuirk.class, ExtraSupportedSurfaceCombinationsQuirk.load())) {
            outQuirks.add(new ExtraSupportedSurfaceCombinationsQuirk());
        }
        if (registry.shouldEnableQuirk(FlashAvailabilityBufferUnderflowQuirk.class, FlashAvailabilityBufferUnderflowQuirk.load())) {
            outQuirks.add(new FlashAvailabilityBufferUnderflowQuirk());
        }
        if (registry.shouldEnableQuirk(RepeatingStreamConstraintForVideoRecordingQuirk.class, RepeatingStreamConstraintForVideoRecordingQuirk.load())) {
            outQuirks.add(new RepeatingStreamConstraintForVideoRecordingQuirk());
        }
        if (registry.shouldEnableQuirk(TextureViewIsClosedQuirk.class, TextureViewIsClosedQuirk.load())) {
            outQuirks.add(new TextureViewIsClosedQuirk());
        }
        if (registry.shouldEnableQuirk(CaptureSessionOnClosedNotCalledQuirk.class, CaptureSessionOnClosedNotCalledQuirk.load())) {
            outQuirks.add(new CaptureSessionOnClosedNotCalledQuirk());
        }
        if (registry.shouldEnableQuirk(TorchIsClosedAfterImageCapturingQuirk.class, TorchIsClosedAfterImageCapturingQuirk.load())) {
            outQuirks.add(new TorchIsClosedAfterImageCapturingQuirk());
        }
        if (registry.shouldEnableQuirk(ZslDisablerQuirk.class, ZslDisablerQuirk.load())) {
            outQuirks.add(new ZslDisablerQuirk());
        }
        if (registry.shouldEnableQuirk(ExtraSupportedOutputSizeQuirk.class, ExtraSupportedOutputSizeQuirk.load())) {
            outQuirks.add(new ExtraSupportedOutputSizeQuirk());
        }
        if (registry.shouldEnableQuirk(InvalidVideoProfilesQuirk.class, InvalidVideoProfilesQuirk.load())) {
            outQuirks.add(new InvalidVideoProfilesQuirk());
        }
        if (registry.shouldEnableQuirk(Preview3AThreadCrashQuirk.class, Preview3AThreadCrashQuirk.load())) {
            outQuirks.add(new Preview3AThreadCrashQuirk());
        }
        if (registry.shouldEnableQuirk(SmallDisplaySizeQuirk.class, SmallDisplaySizeQuirk.load())) {
            outQuirks.add(new SmallDisplaySizeQuirk());
        }
        if (registry.shouldEnableQuirk(PreviewUnderExposureQuirk.class, PreviewUnderExposureQuirk.load())) {
            // Unlike every other quirk here, this one is added as its shared INSTANCE rather than
            // a new object, so each list built here that enables it holds the same object.
            outQuirks.add(PreviewUnderExposureQuirk.INSTANCE);
        }
        if (registry.shouldEnableQuirk(CaptureSessionShouldUseMrirQuirk.class, CaptureSessionShouldUseMrirQuirk.load())) {
            outQuirks.add(new CaptureSessionShouldUseMrirQuirk());
        }
        // The list is a mutable ArrayList that this class keeps no reference to, so the caller
        // owns it.
        return outQuirks;
    }
}
