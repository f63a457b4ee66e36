package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum SalesStatusCode {
    /**
     * STOCK_IMMINENTLY_SOLD_OUT also exists in StockStateCode, but the two enums are distinct
     * types.
     */
    SOLD_OUT,
    SALES,
    STOCK_IMMINENTLY_SOLD_OUT;

    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
