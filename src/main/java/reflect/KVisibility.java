package reflect;

import enums.EntryList;
import enums.EntryLists;

public enum KVisibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    /**
     * Built once, when the enum loads, from values() in declaration order.
     */
    private static final EntryList entries;

    private KVisibility() {
    }

    static {
        KVisibility[] constants = values();
        entries = EntryLists.of(constants);
    }
}
