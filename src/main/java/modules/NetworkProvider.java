/*
 * Wraps AppModule.provideNetwork as a Provider; each get asks the context for the connectivity
 * service again.
 */
package modules;

import android.net.ConnectivityManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies AppModule.provideNetwork().
 */
public final class NetworkProvider implements Provider<ConnectivityManager>
{
    private final AppModule module;

    private NetworkProvider(final AppModule moduleParam)
    {
        this.module = moduleParam;
    }

    @Override
    public ConnectivityManager get()
    {
        // getSystemService can return null, and checkNotNull turns that into a
        // NullPointerException before a Graph is built.
        return Preconditions.checkNotNull(module.provideNetwork());
    }

    public static NetworkProvider create(final AppModule moduleParam)
    {
        return new NetworkProvider(moduleParam);
    }
}
