/*
 * Wraps AppModule.provideSettings as a Provider; each get fetches the preferences by name again.
 */
package modules;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies AppModule.provideSettings().
 */
public final class SettingsProvider implements Provider<SharedPreferences>
{
    private final AppModule module;

    private SettingsProvider(final AppModule moduleParam)
    {
        this.module = moduleParam;
    }

    @Override
    public SharedPreferences get()
    {
        // checkNotNull throws NullPointerException if the module returns null, so a Graph never
        // holds null settings.
        return Preconditions.checkNotNull(module.provideSettings());
    }

    public static SettingsProvider create(final AppModule moduleParam)
    {
        return new SettingsProvider(moduleParam);
    }
}
