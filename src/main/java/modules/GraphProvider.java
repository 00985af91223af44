package modules;

import android.content.Context;

import inject.Checks;
import inject.Provider;

/**
 * Supplies AppModule.provideRoot().
 */
public final class GraphProvider implements Provider<Context>
{
    private final AppModule module;

    private GraphProvider(final AppModule moduleParam)
    {
        this.module = moduleParam;
    }

    @Override
    public Context get()
    {
        return Checks.nonNull(module.provideRoot());
    }

    public static GraphProvider create(final AppModule moduleParam)
    {
        return new GraphProvider(moduleParam);
    }
}
