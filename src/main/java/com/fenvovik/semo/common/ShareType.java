/*
 * Couples each share kind with a Korean message from getMsg and a numeric id from getShareId;
 * getEntries lists the four constants in declaration order.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum ShareType {
    GOOD_SHARE("세상을 배우는 즐거운 방법, 세모가방에서 확인하세요!", 108239L),
    /**
     * LETURE_SHARE repeats GOOD_SHARE's message, so only shareId tells the two apart.
     */
    LETURE_SHARE("세상을 배우는 즐거운 방법, 세모가방에서 확인하세요!", 108238L),
    /**
     * CONTENT_SHARE is the only constant whose shareId is 0.
     */
    CONTENT_SHARE("세모가방에서 추천하는 우리 아이를 위한 알짜 도서 정보를 확인해보세요!", 0L),
    EVENT_SHARE("세모가방에서 추천하는 이벤트 정보를 확인해보세요!", 108240L);

    private static final EnumEntries<ShareType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String msg;
    private final long shareId;

    private ShareType(String msg, long shareId) {
        this.msg = msg;
        this.shareId = shareId;
    }

    @NotNull
    public static EnumEntries<ShareType> getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getMsg() {
        return this.msg;
    }
    
    public final long getShareId() {
        return this.shareId;
    }
}
