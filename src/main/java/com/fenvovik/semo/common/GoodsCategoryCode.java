package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum GoodsCategoryCode {
    /**
     * The same code strings also appear in FaqCategoryCodeType, so compare codes only within one
     * enum.
     */
    GOODS("001000000"),
    ORIGINAL("001001000"),
    BOOK("002000000"),
    NORMAL("002001000");

    private static final EnumEntryList $ENTRIES = c_2.x(values());
    @NotNull
    private final String code;

    private GoodsCategoryCode(String code) {
        this.code = code;
    }

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getCode() {
        return this.code;
    }
}
