/*
 * Defines three stock states, OUT_OF_STOCK, IN_STOCK and STOCK_IMMINENTLY_SOLD_OUT, which
 * getEntries returns in declaration order from a list built once.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum StockStateCode {
    OUT_OF_STOCK,
    IN_STOCK,
    STOCK_IMMINENTLY_SOLD_OUT;

    private static final EnumEntries<StockStateCode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<StockStateCode> getEntries() {
        return $ENTRIES;
    }
}
