package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum HeaderType {
    BACK_TYPE,
    SHARE_TYPE,
    CLOSE_TYPE,
    BACK_CLOSE_TYPE,
    FULL_TYPE;

    /**
     * One shared entries list, created at class initialisation and returned by getEntries.
     */
    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
