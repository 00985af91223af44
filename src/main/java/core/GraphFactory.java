/*
 * A Provider that builds a Graph on demand. create stores the seven providers. Each get asks every
 * provider again and constructs a fresh Graph, so two gets give two distinct instances. Whether
 * they hold equal values depends on the providers: the module providers shown read from one
 * AppModule, so the session id, context and directories come out the same each time.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.io.File;
import java.util.function.LongSupplier;

import dagger.internal.Provider;

/**
 * Builds a new Graph from the seven providers on each get.
 */
public final class GraphFactory implements Provider<Graph>
{
    /**
     * Each provider is only held here and is asked again on every get.
     */
    private final Provider<LongSupplier> clockProvider;
    private final Provider<SharedPreferences> settingsProvider;
    private final Provider<ConnectivityManager> networkProvider;
    private final Provider<Context> rootProvider;
    private final Provider<File> cacheProvider;
    private final Provider<File> storageProvider;
    private final Provider<String> sessionProvider;

    /**
     * The constructor is private, so instances come only from create.
     */
    private GraphFactory(final Provider<LongSupplier> clockProviderParam, final Provider<SharedPreferences> settingsProviderParam, final Provider<ConnectivityManager> networkProviderParam, final Provider<Context> rootProviderParam, final Provider<File> cacheProviderParam, final Provider<File> storageProviderParam, final Provider<String> sessionProviderParam)
    {
        this.clockProvider = clockProviderParam;
        this.settingsProvider = settingsProviderParam;
        this.networkProvider = networkProviderParam;
        this.rootProvider = rootProviderParam;
        this.cacheProvider = cacheProviderParam;
        this.storageProvider = storageProviderParam;
        this.sessionProvider = sessionProviderParam;
    }

    @Override
    public Graph get()
    {
        // Providers are asked in the Graph constructor's parameter order. If one throws, as the
        // module providers do when the module returns null, no Graph is built.
        return new Graph(clockProvider.get(), settingsProvider.get(), networkProvider.get(), rootProvider.get(), cacheProvider.get(), storageProvider.get(), sessionProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get is called.
     */
    public static GraphFactory create(final Provider<LongSupplier> clockProviderParam, final Provider<SharedPreferences> settingsProviderParam, final Provider<ConnectivityManager> networkProviderParam, final Provider<Context> rootProviderParam, final Provider<File> cacheProviderParam, final Provider<File> storageProviderParam, final Provider<String> sessionProviderParam)
    {
        return new GraphFactory(clockProviderParam, settingsProviderParam, networkProviderParam, rootProviderParam, cacheProviderParam, storageProviderParam, sessionProviderParam);
    }
}
