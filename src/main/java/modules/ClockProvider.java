/*
 * Wraps AppModule.provideClock as a Provider; each get asks the module for a new supplier.
 */
package modules;

import java.util.function.LongSupplier;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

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
        // checkNotNull throws NullPointerException on a null supplier, so a Graph never holds a
        // null clock.
        return Preconditions.checkNotNull(module.provideClock());
    }

    public static ClockProvider create(final AppModule moduleParam)
    {
        return new ClockProvider(moduleParam);
    }
}
