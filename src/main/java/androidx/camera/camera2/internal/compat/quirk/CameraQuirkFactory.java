/*
 * Builds the set of workarounds that apply to one camera. A call reads the current quirk settings
 * from the global holder, then runs each known quirk's load check, mostly against the camera's
 * characteristics, and lets the settings make the final choice. Accepted quirks are gathered into
 * a list in check order, wrapped in a Quirks object, logged at debug level and returned. Nothing
 * is cached, so each call builds a new result that reflects the settings at that moment.
 */
package androidx.camera.camera2.internal.compat.quirk;

import androidx.camera.core.Logger;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.core.impl.QuirkSettingsHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;

/**
 * Declared abstract and holding only a static method, so it serves as a namespace and is not
 * instantiated itself.
 */
abstract public class CameraQuirkFactory
{
    /**
     * Twenty-three of the twenty-eight load checks below receive these characteristics, and three
     * quirks also take them as a constructor argument. The caller must pass the characteristics of
     * the camera whose quirks are wanted, since every camera-specific decision here is made from
     * them.
     */
    public static Quirks createCameraQuirks(final String cameraIdParam, final CameraCharacteristicsCompat cameraCharacteristicsCompatInfoParamParam)
    {
        // The settings are fetched once, so every check in this call goes to the same settings
        // object even if the holder is given a new one while the method runs.
        QuirkSettings quirks = QuirkSettingsHolder.instance().get();
        List<Quirk> outQuirks = new ArrayList<>();

        // Each quirk works the same way. Its load result is computed first, then passed with the
        // class to shouldEnableQuirk, and the quirk is added only on true. Every load runs on each
        // call, whatever earlier checks decided.
        if (quirks.shouldEnableQuirk(AeFpsRangeLegacyQuirk.class, AeFpsRangeLegacyQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            // One of the three quirks built with the characteristics as a constructor argument;
            // every other quirk here uses a no-argument constructor.
            outQuirks.add(new AeFpsRangeLegacyQuirk(cameraCharacteristicsCompatInfoParamParam));
        }
        if (quirks.shouldEnableQuirk(AspectRatioLegacyApi21Quirk.class, AspectRatioLegacyApi21Quirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new AspectRatioLegacyApi21Quirk());
        }
        if (quirks.shouldEnableQuirk(JpegHalCorruptImageQuirk.class, JpegHalCorruptImageQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new JpegHalCorruptImageQuirk());
        }
        if (quirks.shouldEnableQuirk(JpegCaptureDownsizingQuirk.class, JpegCaptureDownsizingQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new JpegCaptureDownsizingQuirk());
        }
        if (quirks.shouldEnableQuirk(CamcorderProfileResolutionQuirk.class, CamcorderProfileResolutionQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            // Also built with the characteristics, like the quirks at the first and the
            // torch-flash checks.
            outQuirks.add(new CamcorderProfileResolutionQuirk(cameraCharacteristicsCompatInfoParamParam));
        }
        if (quirks.shouldEnableQuirk(CaptureNoResponseQuirk.class, CaptureNoResponseQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new CaptureNoResponseQuirk());
        }
        if (quirks.shouldEnableQuirk(LegacyCameraOutputConfigNullPointerQuirk.class, LegacyCameraOutputConfigNullPointerQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new LegacyCameraOutputConfigNullPointerQuirk());
        }
        if (quirks.shouldEnableQuirk(LegacyCameraSurfaceCleanupQuirk.class, LegacyCameraSurfaceCleanupQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new LegacyCameraSurfaceCleanupQuirk());
        }
        if (quirks.shouldEnableQuirk(ImageCaptureWashedOutImageQuirk.class, ImageCaptureWashedOutImageQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new ImageCaptureWashedOutImageQuirk());
        }
        if (quirks.shouldEnableQuirk(CameraNoResponseWhenEnablingFlashQuirk.class, CameraNoResponseWhenEnablingFlashQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new CameraNoResponseWhenEnablingFlashQuirk());
        }
        if (quirks.shouldEnableQuirk(YuvImageOnePixelShiftQuirk.class, YuvImageOnePixelShiftQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new YuvImageOnePixelShiftQuirk());
        }
        if (quirks.shouldEnableQuirk(FlashTooSlowQuirk.class, FlashTooSlowQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new FlashTooSlowQuirk());
        }
        if (quirks.shouldEnableQuirk(AfRegionFlipHorizontallyQuirk.class, AfRegionFlipHorizontallyQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new AfRegionFlipHorizontallyQuirk());
        }
        if (quirks.shouldEnableQuirk(ConfigureSurfaceToSecondarySessionFailQuirk.class, ConfigureSurfaceToSecondarySessionFailQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new ConfigureSurfaceToSecondarySessionFailQuirk());
        }
        if (quirks.shouldEnableQuirk(PreviewOrientationIncorrectQuirk.class, PreviewOrientationIncorrectQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new PreviewOrientationIncorrectQuirk());
        }
        if (quirks.shouldEnableQuirk(CaptureSessionStuckQuirk.class, CaptureSessionStuckQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new CaptureSessionStuckQuirk());
        }
        if (quirks.shouldEnableQuirk(ImageCaptureFlashNotFireQuirk.class, ImageCaptureFlashNotFireQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new ImageCaptureFlashNotFireQuirk());
        }
        if (quirks.shouldEnableQuirk(ImageCaptureWithFlashUnderexposureQuirk.class, ImageCaptureWithFlashUnderexposureQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new ImageCaptureWithFlashUnderexposureQuirk());
        }
        if (quirks.shouldEnableQuirk(ImageCaptureFailWithAutoFlashQuirk.class, ImageCaptureFailWithAutoFlashQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new ImageCaptureFailWithAutoFlashQuirk());
        }
        if (quirks.shouldEnableQuirk(IncorrectCaptureStateQuirk.class, IncorrectCaptureStateQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new IncorrectCaptureStateQuirk());
        }
        if (quirks.shouldEnableQuirk(TorchFlashRequiredFor3aUpdateQuirk.class, TorchFlashRequiredFor3aUpdateQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            // Last of the three quirks that receive the characteristics at construction.
            outQuirks.add(new TorchFlashRequiredFor3aUpdateQuirk(cameraCharacteristicsCompatInfoParamParam));
        }
        // This load takes no argument, as do four later checks that call load(), so their results
        // cannot depend on the characteristics passed to this method.
        if (quirks.shouldEnableQuirk(PreviewStretchWhenVideoCaptureIsBoundQuirk.class, PreviewStretchWhenVideoCaptureIsBoundQuirk.load())) {
            outQuirks.add(new PreviewStretchWhenVideoCaptureIsBoundQuirk());
        }
        if (quirks.shouldEnableQuirk(PreviewDelayWhenVideoCaptureIsBoundQuirk.class, PreviewDelayWhenVideoCaptureIsBoundQuirk.load())) {
            outQuirks.add(new PreviewDelayWhenVideoCaptureIsBoundQuirk());
        }
        if (quirks.shouldEnableQuirk(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.class, ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.load())) {
            outQuirks.add(new ImageCaptureFailedWhenVideoCaptureIsBoundQuirk());
        }
        if (quirks.shouldEnableQuirk(TemporalNoiseQuirk.class, TemporalNoiseQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new TemporalNoiseQuirk());
        }
        if (quirks.shouldEnableQuirk(ImageCaptureFailedForVideoSnapshotQuirk.class, ImageCaptureFailedForVideoSnapshotQuirk.load())) {
            outQuirks.add(new ImageCaptureFailedForVideoSnapshotQuirk());
        }
        if (quirks.shouldEnableQuirk(CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk.class, CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk());
        }
        if (quirks.shouldEnableQuirk(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk.class, AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk.load())) {
            outQuirks.add(new AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk());
        }

        // The list keeps the order of the checks above. If nothing was enabled, an empty Quirks
        // is still built, logged and returned.
        Quirks outQuirksMerged = new Quirks(outQuirks);
        // The message is concatenated before Logger.d runs, so Quirks.toString executes on every
        // call even when debug output is filtered out.
        Logger.d("CameraQuirks", "camera2 CameraQuirks = " + Quirks.toString(outQuirksMerged));
        // Repeated calls for the same camera build and log a new Quirks each time.
        return outQuirksMerged;
    }
}
