package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum SendTimerState {
    /**
     * Constants use mixed case, and name() returns these exact spellings.
     */
    UnInitialized,
    Start,
    Finish,
    Timeout;

    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
