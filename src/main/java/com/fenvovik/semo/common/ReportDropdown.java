package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum ReportDropdown {
    REPORT_MENU,
    BLOCK_MENU,
    DELETE_MENU;

    /**
     * Single instance, created during class initialisation and reused.
     */
    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
