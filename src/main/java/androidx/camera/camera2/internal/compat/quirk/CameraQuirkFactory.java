package androidx.camera.camera2.internal.compat.quirk;

import logging.DebugLog;

import quirks.Quirk;
import quirks.QuirkList;
import quirks.QuirkSelector;
import quirks.QuirkSelectorHolder;

import java.util.ArrayList;
import java.util.List;

import compat.CameraCharacteristicsCompat;

/**
 * Builds the quirk list for one camera, mostly from that camera's characteristics.
 */
abstract public class CameraQuirkFactory
{
    public static QuirkList createCameraQuirks(final String cameraIdParam, final CameraCharacteristicsCompat cameraCharacteristicsCompatInfoParamParam)
    {
        // The selector is read once per call, so every check below uses the same selection even if
        // it changes meanwhile.
        QuirkSelector quirks = QuirkSelectorHolder.getInstance().get();
        List<Quirk> outQuirks = new ArrayList<>();

        // Each quirk works the same way. Its load result is computed first, then passed with the
        // class to shouldEnable, and the quirk is added only on true. Every load runs on each
        // call, whatever earlier checks decided.
        if (quirks.shouldEnable(AeFpsRangeLegacyQuirk.class, AeFpsRangeLegacyQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            // This quirk, CamcorderProfileResolutionQuirk and TorchFlashRequiredFor3aUpdateQuirk
            // keep the characteristics. The other quirks are built with no arguments.
            outQuirks.add(new AeFpsRangeLegacyQuirk(cameraCharacteristicsCompatInfoParamParam));
        }
        if (quirks.shouldEnable(AspectRatioLegacyApi21Quirk.class, AspectRatioLegacyApi21Quirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new AspectRatioLegacyApi21Quirk());
        }
        if (quirks.shouldEnable(JpegHalCorruptImageQuirk.class, JpegHalCorruptImageQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new JpegHalCorruptImageQuirk());
        }
        if (quirks.shouldEnable(JpegCaptureDownsizingQuirk.class, JpegCaptureDownsizingQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new JpegCaptureDownsizingQuirk());
        }
        if (quirks.shouldEnable(CamcorderProfileResolutionQuirk.class, CamcorderProfileResolutionQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new CamcorderProfileResolutionQuirk(cameraCharacteristicsCompatInfoParamParam));
        }
        if (quirks.shouldEnable(CaptureNoResponseQuirk.class, CaptureNoResponseQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new CaptureNoResponseQuirk());
        }
        if (quirks.shouldEnable(LegacyCameraOutputConfigNullPointerQuirk.class, LegacyCameraOutputConfigNullPointerQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new LegacyCameraOutputConfigNullPointerQuirk());
        }
        if (quirks.shouldEnable(LegacyCameraSurfaceCleanupQuirk.class, LegacyCameraSurfaceCleanupQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new LegacyCameraSurfaceCleanupQuirk());
        }
        if (quirks.shouldEnable(ImageCaptureWashedOutImageQuirk.class, ImageCaptureWashedOutImageQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new ImageCaptureWashedOutImageQuirk());
        }
        if (quirks.shouldEnable(CameraNoResponseWhenEnablingFlashQuirk.class, CameraNoResponseWhenEnablingFlashQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new CameraNoResponseWhenEnablingFlashQuirk());
        }
        if (quirks.shouldEnable(YuvImageOnePixelShiftQuirk.class, YuvImageOnePixelShiftQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new YuvImageOnePixelShiftQuirk());
        }
        if (quirks.shouldEnable(FlashTooSlowQuirk.class, FlashTooSlowQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new FlashTooSlowQuirk());
        }
        if (quirks.shouldEnable(AfRegionFlipHorizontallyQuirk.class, AfRegionFlipHorizontallyQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new AfRegionFlipHorizontallyQuirk());
        }
        if (quirks.shouldEnable(ConfigureSurfaceToSecondarySessionFailQuirk.class, ConfigureSurfaceToSecondarySessionFailQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new ConfigureSurfaceToSecondarySessionFailQuirk());
        }
        if (quirks.shouldEnable(PreviewOrientationIncorrectQuirk.class, PreviewOrientationIncorrectQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new PreviewOrientationIncorrectQuirk());
        }
        if (quirks.shouldEnable(CaptureSessionStuckQuirk.class, CaptureSessionStuckQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new CaptureSessionStuckQuirk());
        }
        if (quirks.shouldEnable(ImageCaptureFlashNotFireQuirk.class, ImageCaptureFlashNotFireQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new ImageCaptureFlashNotFireQuirk());
        }
        if (quirks.shouldEnable(ImageCaptureWithFlashUnderexposureQuirk.class, ImageCaptureWithFlashUnderexposureQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new ImageCaptureWithFlashUnderexposureQuirk());
        }
        if (quirks.shouldEnable(ImageCaptureFailWithAutoFlashQuirk.class, ImageCaptureFailWithAutoFlashQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new ImageCaptureFailWithAutoFlashQuirk());
        }
        if (quirks.shouldEnable(IncorrectCaptureStateQuirk.class, IncorrectCaptureStateQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new IncorrectCaptureStateQuirk());
        }
        if (quirks.shouldEnable(TorchFlashRequiredFor3aUpdateQuirk.class, TorchFlashRequiredFor3aUpdateQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new TorchFlashRequiredFor3aUpdateQuirk(cameraCharacteristicsCompatInfoParamParam));
        }
        // This load takes no characteristics, so its result is the same for every camera. The same
        // holds for the video-bound, snapshot and template-record quirks below.
        if (quirks.shouldEnable(PreviewStretchWhenVideoCaptureIsBoundQuirk.class, PreviewStretchWhenVideoCaptureIsBoundQuirk.load())) {
            outQuirks.add(new PreviewStretchWhenVideoCaptureIsBoundQuirk());
        }
        if (quirks.shouldEnable(PreviewDelayWhenVideoCaptureIsBoundQuirk.class, PreviewDelayWhenVideoCaptureIsBoundQuirk.load())) {
            outQuirks.add(new PreviewDelayWhenVideoCaptureIsBoundQuirk());
        }
        if (quirks.shouldEnable(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.class, ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.load())) {
            outQuirks.add(new ImageCaptureFailedWhenVideoCaptureIsBoundQuirk());
        }
        if (quirks.shouldEnable(TemporalNoiseQuirk.class, TemporalNoiseQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new TemporalNoiseQuirk());
        }
        if (quirks.shouldEnable(ImageCaptureFailedForVideoSnapshotQuirk.class, ImageCaptureFailedForVideoSnapshotQuirk.load())) {
            outQuirks.add(new ImageCaptureFailedForVideoSnapshotQuirk());
        }
        if (quirks.shouldEnable(CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk.class, CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk.load(cameraCharacteristicsCompatInfoParamParam))) {
            outQuirks.add(new CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk());
        }
        if (quirks.shouldEnable(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk.class, AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk.load())) {
            outQuirks.add(new AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk());
        }

        // The list keeps the order of the checks above. If nothing was enabled, an empty QuirkList
        // is still built, logged and returned.
        QuirkList outQuirksMerged = new QuirkList(outQuirks);
        DebugLog.debug("CameraQuirks", "camera2 CameraQuirks = " + QuirkList.describe(outQuirksMerged));
        return outQuirksMerged;
    }
}
