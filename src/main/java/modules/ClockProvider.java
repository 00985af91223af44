package modules;

import java.util.function.LongSupplier;

import inject.Checks;
import inject.Provider;

/**
 * Supplies AppModule.provideClock().
 */
public final class ClockProvider implements Provider<LongSupplier>
{
    private final AppModule module;

    private ClockProvider(final AppModule moduleParam)
    {
        this.module = moduleParam;
    }

    @Override
    public LongSupplier get()
    {
        return Checks.nonNull(module.provideClock());
    }

    public static ClockProvider create(final AppModule moduleParam)
    {
        return new ClockProvider(moduleParam);
    }
}
