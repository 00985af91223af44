/*
 * Wraps AppModule.provideCache as a Provider; instances come from create, and each get asks the
 * module again.
 */
package modules;

import java.io.File;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies AppModule.provideCache().
 */
public final class CacheProvider implements Provider<File>
{
    private final AppModule module;

    private CacheProvider(final AppModule moduleParam)
    {
        this.module = moduleParam;
    }

    @Override
    public File get()
    {
        // checkNotNull throws NullPointerException if the module returns null, so no Graph is
        // built with a null cache directory.
        return Preconditions.checkNotNull(module.provideCache());
    }

    public static CacheProvider create(final AppModule moduleParam)
    {
        return new CacheProvider(moduleParam);
    }
}
