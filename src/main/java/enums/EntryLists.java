package enums;

/**
 * Makes EntryLists.
 */
public final class EntryLists {

    private EntryLists() {
    }

    /**
     * Wraps the given constants, usually an enum's values(), which the caller must not change
     * afterwards.
     */
    public static <E extends Enum<E>> EntryList<E> of(E[] entries) {
        return new EntryList<>(entries);
    }
}
