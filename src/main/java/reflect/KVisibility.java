/*
 * Enumerates four visibility levels and, once when the class loads, stores them in an EnumEntries
 * list built from values().
 */
package reflect;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum KVisibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    private static final EnumEntries entries;

    private KVisibility() {
    }

    static {
        KVisibility[] constants = values();
        entries = EnumEntriesKt.enumEntries(constants);
    }
}
