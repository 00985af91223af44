package modules;

import java.io.File;

import inject.Checks;
import inject.Provider;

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
        return Checks.nonNull(module.provideCache());
    }

    public static CacheProvider create(final AppModule moduleParam)
    {
        return new CacheProvider(moduleParam);
    }
}
