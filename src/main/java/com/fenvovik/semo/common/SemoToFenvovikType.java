/*
 * Defines seven destination kinds, with NONE first and FENVOVIK_PRODUCT last; getEntries returns
 * them in declaration order from a list built from values() when the class loads.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum SemoToFenvovikType {
    NONE,
    LOGIN,
    ONBOARDING_LOGIN,
    MEMBER_INFO,
    MARKETING_PUSH_INFO,
    APP_PUSH_INFO,
    FENVOVIK_PRODUCT;

    private static final EnumEntries<SemoToFenvovikType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SemoToFenvovikType> getEntries() {
        return $ENTRIES;
    }
}
