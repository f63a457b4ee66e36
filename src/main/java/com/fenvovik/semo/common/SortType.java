package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum SortType {
    /**
     * getType returns this display label, not an identifier. Use the constant itself for
     * comparisons.
     */
    RECENT("최근 이용순"),
    RECOMMENT("추천순");

    private static final EnumEntryList $ENTRIES = c_2.x(values());
    @NotNull
    private final String type;

    private SortType(String type) {
        this.type = type;
    }

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getType() {
        return this.type;
    }
}
