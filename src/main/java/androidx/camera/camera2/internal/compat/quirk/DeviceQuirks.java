package androidx.camera.camera2.internal.compat.quirk;

import androidx.camera.core.Logger;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.core.impl.QuirkSettingsHolder;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;

abstract public class DeviceQuirks
{
    /**
     * Volatile, so a list assigned on the executor thread is seen by callers without locking.
     */
    private static volatile Quirks quirks;

    static
    {
        // Rebuilds the device quirks whenever the quirk selection changes.
        QuirkSettingsHolder.instance().observe(CameraXExecutors.directExecutor(), (registry)->{
            // A new Quirks replaces the old one whole, so readers never see a half-built list.
            quirks = new Quirks(DeviceQuirkRegistry.createDeviceQuirks((QuirkSettings) registry));
            Logger.d("DeviceQuirks", "camera2 DeviceQuirks = " + Quirks.toString(quirks));
        });
    }

    public static <T extends Quirk> T get(Class<T> quirkClassParam)
    {
        // quirks stays null until the first observer callback has run.
        return quirks.get(quirkClassParam);
    }

    public static Quirks getAll()
    {
        return quirks;
    }
}
