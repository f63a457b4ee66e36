/*
 * Defines five header kinds, from BACK_TYPE to FULL_TYPE; getEntries returns them in declaration
 * order from a list created once when the class loads.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum HeaderType {
    BACK_TYPE,
    SHARE_TYPE,
    CLOSE_TYPE,
    BACK_CLOSE_TYPE,
    FULL_TYPE;

    private static final EnumEntries<HeaderType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<HeaderType> getEntries() {
        return $ENTRIES;
    }
}
