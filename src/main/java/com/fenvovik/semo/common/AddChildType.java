/*
 * Lists four child actions, ADD, EDIT, REMOVE and NONE, with getEntries returning a list built
 * once from values() in declaration order.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum AddChildType {
    ADD,
    EDIT,
    REMOVE,
    NONE;

    private static final EnumEntries<AddChildType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AddChildType> getEntries() {
        return $ENTRIES;
    }
}
