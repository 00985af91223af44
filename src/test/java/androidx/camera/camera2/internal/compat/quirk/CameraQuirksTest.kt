/*
 * Checks which quirks CameraQuirkFactory and CameraQuirks produce for a Robolectric back camera at
 * a given hardware level, and that DeviceQuirks follows the global QuirkSettings.
 * QuirkSettingsHolder holds one process-wide instance that the tests change with set.
 * resetSettings therefore runs after every test, or a forced or disabled quirk would carry into
 * the next one.
 */
package androidx.camera.camera2.internal.compat.quirk

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.core.impl.Quirk
import androidx.camera.core.impl.QuirkSettings
import androidx.camera.core.impl.QuirkSettingsHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

@RunWith(RobolectricTestRunner::class)
class CameraQuirksTest {

    @After
    fun resetSettings() = QuirkSettingsHolder.instance().reset()

    /**
     * Sets only the hardware level, a back-facing lens and a stream map with one 1280x720 PRIVATE
     * output, then wraps them for id "0", the same id quirkClasses passes to the factory.
     */
    private fun camera(level: Int): CameraCharacteristicsCompat {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, level)
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.PRIVATE, Size(1280, 720)).build())
        return CameraCharacteristicsCompat.toCameraCharacteristicsCompat(characteristics, "0")
    }

    /**
     * Maps each quirk to its class, so the lists compare by type and order rather than by
     * instance.
     */
    private fun quirkClasses(cameraLevel: Int) =
        CameraQuirkFactory.createCameraQuirks("0", camera(cameraLevel)).getAll(Quirk::class.java).map { it.javaClass }

    @Test
    fun legacyCameraGetsItsQuirksInOrderAndDisabledOnesAreLeftOut() {
        val legacy = CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
        val expected = listOf(
            AeFpsRangeLegacyQuirk::class.java,
            CamcorderProfileResolutionQuirk::class.java,
            LegacyCameraOutputConfigNullPointerQuirk::class.java,
            ConfigureSurfaceToSecondarySessionFailQuirk::class.java,
            PreviewOrientationIncorrectQuirk::class.java,
            CaptureSessionStuckQuirk::class.java,
            IncorrectCaptureStateQuirk::class.java
        )
        // List equality checks order, so reordering quirks in the factory fails here even when the
        // set of quirks is unchanged.
        assertEquals(expected, quirkClasses(legacy))
        // The library's own loader agrees, quirk for quirk.
        assertEquals(expected, CameraQuirks.get("0", camera(legacy)).getAll(Quirk::class.java).map { it.javaClass })
        // The same camera at FULL level yields nothing, so in this setup every expected quirk
        // depends on the level being LEGACY.
        assertEquals(emptyList<Class<*>>(), quirkClasses(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL))

        val disabled = setOf(AeFpsRangeLegacyQuirk::class.java, CaptureSessionStuckQuirk::class.java)
        QuirkSettingsHolder.instance().set(QuirkSettings.withQuirksForceDisabled(disabled))
        // Kotlin's list minus set keeps list order, so the five remaining quirks must still come
        // out in factory order.
        assertEquals(expected - disabled, quirkClasses(legacy))
        // set replaces the previous settings, and with all quirks disabled nothing is created even
        // for a LEGACY camera.
        QuirkSettingsHolder.instance().set(QuirkSettings.withAllQuirksDisabled())
        assertEquals(emptyList<Class<*>>(), quirkClasses(legacy))
    }

    @Test
    fun deviceQuirksFollowEachChangeOfTheSettings() {
        // With default settings DeviceQuirks must list exactly what the registry builds from
        // DEFAULT, in the same order.
        assertEquals(DeviceQuirkRegistry.createDeviceQuirks(QuirkSettingsHolder.DEFAULT).map { it!!.javaClass },
            DeviceQuirks.getAll().getAll(Quirk::class.java).map { it.javaClass })
        // ExtraCroppingQuirk is absent by default on this device, so the forced enable below is a
        // visible change.
        assertNull(DeviceQuirks.get(ExtraCroppingQuirk::class.java))

        // No reload call follows set: DeviceQuirks has to pick up the new settings on its next
        // getAll or get.
        QuirkSettingsHolder.instance().set(
            QuirkSettings.withQuirksForceEnabled(setOf(ExtraCroppingQuirk::class.java, ImageCapturePixelHDRPlusQuirk::class.java))
        )
        // Forced quirks come in the registry's order, not the order they were named in.
        assertEquals(listOf(ImageCapturePixelHDRPlusQuirk::class.java, ExtraCroppingQuirk::class.java),
            DeviceQuirks.getAll().getAll(Quirk::class.java).map { it.javaClass }
                .filter { it == ExtraCroppingQuirk::class.java || it == ImageCapturePixelHDRPlusQuirk::class.java })
        // get hands back the quirk instance itself, typed by the class asked for.
        assertTrue(DeviceQuirks.get(ExtraCroppingQuirk::class.java) is ExtraCroppingQuirk)

        // Disabling all quirks also removes the force-enabled ones, so both getAll and get come
        // back empty.
        QuirkSettingsHolder.instance().set(QuirkSettings.withAllQuirksDisabled())
        assertTrue(DeviceQuirks.getAll().getAll(Quirk::class.java).isEmpty())
        assertNull(DeviceQuirks.get(ExtraCroppingQuirk::class.java))
    }
}
