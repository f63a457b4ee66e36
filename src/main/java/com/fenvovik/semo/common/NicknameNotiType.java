/*
 * Pairs each nickname check result with the Korean message returned by getText; getEntries lists
 * all six constants in declaration order.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum NicknameNotiType {
    SUGGEST_NICKNAME("이런 닉네임 어떠세요?"),
    POSSIBLE_NICKNAME("사용할 수 있는 닉네임이에요."),
    IMPOSSIBLE_NICKNAME("사용이 불가한 단어가 포함되어 있어요."),
    LENGTH_NICKNAME_CHILD("아이 애칭은 2자리 이상 입력해주세요."),
    EXISTENCE_NICKNAME("이미 사용하고 있는 닉네임이에요. 다른 닉네임을 입력해주세요."),
    /**
     * EMPTY's message has length zero, so showing getText for it displays nothing and no null
     * check is needed.
     */
    EMPTY("");

    private static final EnumEntries<NicknameNotiType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String text;

    private NicknameNotiType(String text) {
        this.text = text;
    }

    @NotNull
    public static EnumEntries<NicknameNotiType> getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getText() {
        return this.text;
    }
}
