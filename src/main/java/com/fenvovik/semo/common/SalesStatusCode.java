/*
 * Defines three sales states, SOLD_OUT, SALES and STOCK_IMMINENTLY_SOLD_OUT, which getEntries
 * returns in declaration order from a list built once.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum SalesStatusCode {
    SOLD_OUT,
    SALES,
    STOCK_IMMINENTLY_SOLD_OUT;

    private static final EnumEntries<SalesStatusCode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SalesStatusCode> getEntries() {
        return $ENTRIES;
    }
}
