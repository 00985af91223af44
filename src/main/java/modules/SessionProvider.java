/*
 * Wraps AppModule.provideSession as a Provider; every get returns that module's single id.
 */
package modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies AppModule.provideSession().
 */
public final class SessionProvider implements Provider<String>
{
    private final AppModule module;

    private SessionProvider(final AppModule moduleParam)
    {
        this.module = moduleParam;
    }

    @Override
    public String get()
    {
        // checkNotNull throws NullPointerException on null; the module's id is set when the module
        // is constructed.
        return Preconditions.checkNotNull(module.provideSession());
    }

    public static SessionProvider create(final AppModule moduleParam)
    {
        return new SessionProvider(moduleParam);
    }
}
