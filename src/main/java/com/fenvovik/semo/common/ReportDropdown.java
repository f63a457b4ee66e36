/*
 * Defines three dropdown menu actions, REPORT_MENU, BLOCK_MENU and DELETE_MENU, which getEntries
 * returns in declaration order from a list built once.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum ReportDropdown {
    REPORT_MENU,
    BLOCK_MENU,
    DELETE_MENU;

    private static final EnumEntries<ReportDropdown> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ReportDropdown> getEntries() {
        return $ENTRIES;
    }
}
