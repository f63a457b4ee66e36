/*
 * Defines three coupon scopes, ALL_GOODS, SPECIFIC_TYPE and SPECIFIC_CATEGORY; getEntries returns
 * them in declaration order from a list built once.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum MyCouponType {
    ALL_GOODS,
    SPECIFIC_TYPE,
    SPECIFIC_CATEGORY;

    private static final EnumEntries<MyCouponType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MyCouponType> getEntries() {
        return $ENTRIES;
    }
}
