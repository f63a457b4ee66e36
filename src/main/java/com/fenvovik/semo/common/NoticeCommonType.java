/*
 * Gives three support sections the Korean titles returned by getTitle; getEntries lists them in
 * declaration order.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum NoticeCommonType {
    /**
     * Constant names are lowercase, so valueOf needs "notice", "question" or "faq" exactly;
     * valueOf("NOTICE") throws IllegalArgumentException.
     */
    notice("공지사항"),
    question("1:1문의"),
    faq("자주 하는 질문");

    private static final EnumEntries<NoticeCommonType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String title;

    private NoticeCommonType(String title) {
        this.title = title;
    }

    @NotNull
    public static EnumEntries<NoticeCommonType> getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getTitle() {
        return this.title;
    }
}
