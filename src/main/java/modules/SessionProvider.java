package modules;

import inject.Checks;
import inject.Provider;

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
        return Checks.nonNull(module.provideSession());
    }

    public static SessionProvider create(final AppModule moduleParam)
    {
        return new SessionProvider(moduleParam);
    }
}
