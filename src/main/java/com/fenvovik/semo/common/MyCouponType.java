package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum MyCouponType {
    ALL_GOODS,
    SPECIFIC_TYPE,
    SPECIFIC_CATEGORY;

    /**
     * Static, so it is built once per class load and shared.
     */
    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
