/*
 * Maps seven goods types to the Korean labels returned by getType; getEntries lists them in
 * declaration order.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum GoodTypeCode {
    ALL("전체"),
    EXPERIENCE("체험"),
    LECTURE("강연"),
    LINKED_BOOK("도서"),
    /**
     * BOOK repeats LINKED_BOOK's label, so type alone does not identify a constant.
     */
    BOOK("도서"),
    TUTOR_EXPERIENCE("튜터체험"),
    SAMKIDS("샘키즈");

    private static final EnumEntries<GoodTypeCode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String type;

    private GoodTypeCode(String type) {
        this.type = type;
    }

    @NotNull
    public static EnumEntries<GoodTypeCode> getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getType() {
        return this.type;
    }
}
