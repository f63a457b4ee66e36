/*
 * Holds the single tracking constant MINIZE; getEntries returns a one-element list built from
 * values() when the class loads.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum GATrackingType {
    MINIZE;

    private static final EnumEntries<GATrackingType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<GATrackingType> getEntries() {
        return $ENTRIES;
    }
}
