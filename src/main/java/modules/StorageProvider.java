/*
 * Wraps AppModule.provideStorage, the app's files directory, as a Provider; each get asks the
 * module again.
 */
package modules;

import java.io.File;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies AppModule.provideStorage().
 */
public final class StorageProvider implements Provider<File>
{
    private final AppModule module;

    private StorageProvider(final AppModule moduleParam)
    {
        this.module = moduleParam;
    }

    @Override
    public File get()
    {
        // checkNotNull throws NullPointerException on a null directory, so a Graph never holds
        // null storage.
        return Preconditions.checkNotNull(module.provideStorage());
    }

    public static StorageProvider create(final AppModule moduleParam)
    {
        return new StorageProvider(moduleParam);
    }
}
