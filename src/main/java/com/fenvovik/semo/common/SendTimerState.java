/*
 * Defines four timer states, UnInitialized, Start, Finish and Timeout; getEntries returns them in
 * declaration order from a list built once.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum SendTimerState {
    UnInitialized,
    Start,
    Finish,
    Timeout;

    private static final EnumEntries<SendTimerState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SendTimerState> getEntries() {
        return $ENTRIES;
    }
}
