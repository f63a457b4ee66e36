package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum CompleteScreen {
    GOODSBUY_COMPLETE,
    CANCEL_COMPLETE;

    /**
     * Created once during class initialisation. getEntries never rebuilds it.
     */
    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
