package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum AddChildType {
    ADD,
    EDIT,
    REMOVE,
    NONE;

    /**
     * Built once at class load. Every getEntries call returns this instance.
     */
    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
