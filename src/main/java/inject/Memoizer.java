package inject;

/**
 * Wraps a Provider so its get runs once; later calls return that first instance.
 */
public final class Memoizer<T> implements Provider<T>
{
    private static final Object UNSET = new Object();

    private volatile Provider<T> delegate;
    private volatile Object instance = UNSET;

    private Memoizer(final Provider<T> delegateParam)
    {
        this.delegate = delegateParam;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get()
    {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = delegate.get();
                    instance = result;
                    // The instance is kept, so the delegate is no longer needed.
                    delegate = null;
                }
            }
        }
        return (T) result;
    }

    public static <T> Provider<T> create(final Provider<T> delegateParam)
    {
        return new Memoizer<>(Checks.nonNull(delegateParam));
    }
}
