package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

/**
 * Label text for the first request and for a repeated request. getAuthName returns it unchanged.
 */
public enum PhoneAuthNameType {
    REQUEST_AUTH("인증요청"),
    RETRY_AUTH("재 요청");

    private static final EnumEntryList $ENTRIES = c_2.x(values());
    @NotNull
    private final String authName;

    private PhoneAuthNameType(String authName) {
        this.authName = authName;
    }

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getAuthName() {
        return this.authName;
    }
}
