/*
 * Defines nine inquiry types, from CANCEL to CLAIM; getEntries returns them in declaration order,
 * which is alphabetical except for the final CLAIM.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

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

    private static final EnumEntries<QuestionTypeCode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<QuestionTypeCode> getEntries() {
        return $ENTRIES;
    }
}
