/*
 * Defines five in-app web page kinds, from USE_TERMS to ETC, which getEntries returns in
 * declaration order from a list built at class load.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum InWebType {
    USE_TERMS,
    PERSONAL_TERMS,
    SEMO_TERMS,
    DELIVERY_TRACK,
    ETC;

    private static final EnumEntries<InWebType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<InWebType> getEntries() {
        return $ENTRIES;
    }
}
