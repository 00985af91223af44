/*
 * Wraps AppModule.provideRoot, the application context, as a Provider, despite the class name.
 */
package modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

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
        // checkNotNull throws NullPointerException on a null result, so the Graph's root context
        // is never null.
        return Preconditions.checkNotNull(module.provideRoot());
    }

    public static GraphProvider create(final AppModule moduleParam)
    {
        return new GraphProvider(moduleParam);
    }
}
