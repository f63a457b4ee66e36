package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum StockStateCode {
    OUT_OF_STOCK,
    IN_STOCK,
    STOCK_IMMINENTLY_SOLD_OUT;

    /**
     * Built once at class initialisation. getEntries returns this same instance.
     */
    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
