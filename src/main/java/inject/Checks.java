package inject;

/**
 * Null checks for generated code.
 */
abstract public class Checks
{
    /**
     * Returns the reference; throws NullPointerException when it is null.
     */
    public static <T> T nonNull(final T referenceParam)
    {
        if (referenceParam == null) {
            throw new NullPointerException();
        }
        return referenceParam;
    }

    /**
     * Throws IllegalStateException naming the type when a required builder value was never set.
     */
    public static <T> void verify(final T requirementParam, final Class<T> typeParam)
    {
        if (requirementParam == null) {
            throw new IllegalStateException(typeParam.getCanonicalName() + " must be set");
        }
    }
}
