package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum InWebType {
    USE_TERMS,
    PERSONAL_TERMS,
    SEMO_TERMS,
    DELIVERY_TRACK,
    ETC;

    /**
     * Initialised once. getEntries hands out this same object on every call.
     */
    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
