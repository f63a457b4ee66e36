/*
 * Associates each FAQ category with the string returned by getCode; getEntries gives the constants
 * in declaration order, with FAQ_ALL first.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum FaqCategoryCodeType {
    /**
     * FAQ_ALL carries a Korean label rather than a nine-digit code like the others, so getCode's
     * result cannot be assumed to be numeric.
     */
    FAQ_ALL("전체"),
    FAQ_MEMBER("001001000"),
    FQA_GOODS("001002000"),
    FQA_PAYMENT("001003000"),
    FQA_CANCEL("001004000"),
    FQA_EVENT_COUPON("001005000"),
    FQA_SERVICE("001006000"),
    FQA_ETC("001007000");

    private static final EnumEntries<FaqCategoryCodeType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String code;

    private FaqCategoryCodeType(String code) {
        this.code = code;
    }

    @NotNull
    public static EnumEntries<FaqCategoryCodeType> getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getCode() {
        return this.code;
    }
}
