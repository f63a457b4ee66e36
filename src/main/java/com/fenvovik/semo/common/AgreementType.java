/*
 * Defines three agreement constants, AD_MESSAGE_TYPE, AD_EMAIL_TYPE and AD_EMAIL_NIGHT_TYPE, and
 * getEntries returns them from a list built once from values().
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum AgreementType {
    AD_MESSAGE_TYPE,
    AD_EMAIL_TYPE,
    AD_EMAIL_NIGHT_TYPE;

    private static final EnumEntries<AgreementType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AgreementType> getEntries() {
        return $ENTRIES;
    }
}
