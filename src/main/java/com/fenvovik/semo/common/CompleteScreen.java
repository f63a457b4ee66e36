/*
 * Defines two completion screens, GOODSBUY_COMPLETE and CANCEL_COMPLETE, which getEntries lists in
 * declaration order from a list built once.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum CompleteScreen {
    GOODSBUY_COMPLETE,
    CANCEL_COMPLETE;

    private static final EnumEntries<CompleteScreen> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CompleteScreen> getEntries() {
        return $ENTRIES;
    }
}
