/*
 * Defines three notification kinds, SERVICE, SYSTEM and GIFT, which getEntries returns in
 * declaration order from a list built once at class load.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum NotificationTypeCd {
    SERVICE,
    SYSTEM,
    GIFT;

    private static final EnumEntries<NotificationTypeCd> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<NotificationTypeCd> getEntries() {
        return $ENTRIES;
    }
}
