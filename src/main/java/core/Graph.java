/*
 * Holds the seven app-wide objects in final fields, immutable after construction. GraphFactory
 * builds one per get from the module providers. The getters return the constructor arguments
 * exactly as given and do no checks of their own.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.io.File;
import java.util.function.LongSupplier;

/**
 * The app's object graph: the objects AppModule supplies, built once per Component.
 */
public final class Graph
{
    /**
     * When built from AppModule, it returns System.currentTimeMillis on each call.
     */
    private final LongSupplier clock;
    private final SharedPreferences settings;
    private final ConnectivityManager network;
    private final Context root;
    private final File cache;
    private final File storage;
    /**
     * When built from one AppModule, every Graph carries the same id string.
     */
    private final String session;

    /**
     * Cache comes before storage and both are Files, so a caller can swap them without any type
     * error; GraphFactory passes them in this order.
     */
    public Graph(final LongSupplier clockParam, final SharedPreferences settingsParam, final ConnectivityManager networkParam, final Context rootParam, final File cacheParam, final File storageParam, final String sessionParam)
    {
        this.clock = clockParam;
        this.settings = settingsParam;
        this.network = networkParam;
        this.root = rootParam;
        this.cache = cacheParam;
        this.storage = storageParam;
        this.session = sessionParam;
    }

    public LongSupplier getClock()
    {
        return clock;
    }

    public SharedPreferences getSettings()
    {
        return settings;
    }

    public ConnectivityManager getNetwork()
    {
        return network;
    }

    public Context getRoot()
    {
        return root;
    }

    public File getCache()
    {
        return cache;
    }

    public File getStorage()
    {
        return storage;
    }

    public String getSession()
    {
        return session;
    }
}
