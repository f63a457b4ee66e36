/*
 * Gives four goods categories a nine-digit code string through getCode; getEntries lists them in
 * declaration order.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum GoodsCategoryCode {
    GOODS("001000000"),
    /**
     * Codes are unique only within this enum; ORIGINAL shares its text with
     * FaqCategoryCodeType.FAQ_MEMBER, so compare enum constants, not strings, across types.
     */
    ORIGINAL("001001000"),
    BOOK("002000000"),
    NORMAL("002001000");

    private static final EnumEntries<GoodsCategoryCode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String code;

    private GoodsCategoryCode(String code) {
        this.code = code;
    }

    @NotNull
    public static EnumEntries<GoodsCategoryCode> getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getCode() {
        return this.code;
    }
}
