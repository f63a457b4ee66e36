/*
 * Gives two phone authentication request states the Korean labels returned by getAuthName;
 * getEntries returns REQUEST_AUTH and then RETRY_AUTH from a list built once at class load.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum PhoneAuthNameType {
    REQUEST_AUTH("인증요청"),
    RETRY_AUTH("재 요청");

    private static final EnumEntries<PhoneAuthNameType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String authName;

    private PhoneAuthNameType(String authName) {
        this.authName = authName;
    }

    @NotNull
    public static EnumEntries<PhoneAuthNameType> getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getAuthName() {
        return this.authName;
    }
}
