package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum SemoToFenvovikType {
    NONE,
    LOGIN,
    ONBOARDING_LOGIN,
    MEMBER_INFO,
    MARKETING_PUSH_INFO,
    APP_PUSH_INFO,
    FENVOVIK_PRODUCT;

    /**
     * Includes NONE. Created once when the class loads and returned by getEntries.
     */
    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
