/*
 * Maps two orderings, RECENT and RECOMMENT, to the Korean labels returned by getType; getEntries
 * gives them in declaration order from a list built once at class load.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum SortType {
    RECENT("최근 이용순"),
    RECOMMENT("추천순");

    private static final EnumEntries<SortType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String type;

    private SortType(String type) {
        this.type = type;
    }

    @NotNull
    public static EnumEntries<SortType> getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getType() {
        return this.type;
    }
}
