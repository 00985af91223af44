package androidx.camera.camera2.internal.compat.quirk;

import logging.DebugLog;

import quirks.Quirk;
import quirks.QuirkList;
import quirks.QuirkSelector;
import quirks.QuirkSelectorHolder;

import concurrent.CameraExecutors;

abstract public class DeviceQuirks
{
    /**
     * Volatile, so a list assigned on the executor thread is seen by callers without locking.
     */
    private static volatile QuirkList quirks;

    static
    {
        // Rebuilds the device quirks whenever the quirk selection changes.
        QuirkSelectorHolder.getInstance().observe(CameraExecutors.defaultExecutor(), (registry)->{
            // A new QuirkList replaces the old one whole, so readers never see a half-built list.
            quirks = new QuirkList(DeviceQuirkRegistry.createDeviceQuirks((QuirkSelector) registry));
            DebugLog.debug("DeviceQuirks", "camera2 DeviceQuirks = " + QuirkList.describe(quirks));
        });
    }

    public static <T extends Quirk> T getQuirk(Class<T> quirkClassParam)
    {
        // quirks stays null until the first observer callback has run.
        return quirks.find(quirkClassParam);
    }

    public static QuirkList getQuirks()
    {
        return quirks;
    }
}
