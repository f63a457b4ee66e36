package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum QuestionTypeCode {
    CANCEL,
    DELIVERY,
    ETC,
    EVENT,
    MEMBER,
    ORDER,
    PRODUCT,
    SERVICE,
    CLAIM;

    /**
     * Shared across callers. getEntries returns this instance, not a fresh copy.
     */
    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
