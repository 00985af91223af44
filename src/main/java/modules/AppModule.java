/*
 * Supplies the app-wide objects, each derived from the application context taken in the
 * constructor. Each provide method makes a fresh call on every use; only the session id is fixed,
 * once per instance.
 */
package modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.io.File;
import java.util.UUID;
import java.util.function.LongSupplier;

/**
 * Supplies the app-wide objects the graph is built from.
 */
public class AppModule
{
    private final Context context;
    /**
     * One id per module, so every graph built from it shares the session.
     */
    private final String sessionId = UUID.randomUUID().toString();

    public AppModule(final Context contextParam)
    {
        // Keeping the application context rather than the one passed in avoids holding an Activity
        // for as long as the module lives.
        this.context = contextParam.getApplicationContext();
    }

    public LongSupplier provideClock()
    {
        // The supplier reads the wall clock in ms each time it is called.
        return System::currentTimeMillis;
    }

    public SharedPreferences provideSettings()
    {
        // A private preferences file; asking for the same name returns the same preferences.
        return context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    }

    public ConnectivityManager provideNetwork()
    {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public Context provideRoot()
    {
        return context;
    }

    public File provideCache()
    {
        return context.getCacheDir();
    }

    public File provideStorage()
    {
        return context.getFilesDir();
    }

    public String provideSession()
    {
        return sessionId;
    }
}
