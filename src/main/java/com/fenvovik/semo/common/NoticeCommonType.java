package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum NoticeCommonType {
    /**
     * Constants are lowercase, so name() and valueOf use these exact lowercase spellings.
     */
    notice("공지사항"),
    question("1:1문의"),
    faq("자주 하는 질문");

    private static final EnumEntryList $ENTRIES = c_2.x(values());
    @NotNull
    private final String title;

    private NoticeCommonType(String title) {
        this.title = title;
    }

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getTitle() {
        return this.title;
    }
}
