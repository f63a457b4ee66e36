package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum AgreementType {
    AD_MESSAGE_TYPE,
    AD_EMAIL_TYPE,
    AD_EMAIL_NIGHT_TYPE;

    /**
     * Shared instance, created when the class loads and returned unchanged by getEntries.
     */
    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
