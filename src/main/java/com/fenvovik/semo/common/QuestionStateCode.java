/*
 * Defines three inquiry states, ANSWERED, COMPLETE and WAITING, which getEntries returns in
 * declaration order from a list built at class load.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum QuestionStateCode {
    ANSWERED,
    COMPLETE,
    WAITING;

    private static final EnumEntries<QuestionStateCode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<QuestionStateCode> getEntries() {
        return $ENTRIES;
    }
}
