package com.fenvovik.semo.common;

import com.bumptech.glide.c_2;

import org.jetbrains.annotations.NotNull;

import enums.EnumEntryList;

public enum OrderStatusCode {
    /**
     * Renaming or reordering these constants changes the name() and ordinal() results for any code
     * that uses them.
     */
    ORDER_CREATED,
    PAYMENT_WAITING,
    PAYED,
    PAYMENT_FAIL,
    PURCHASE_DECIDED,
    CANCEL_REQUESTED,
    CANCELED,
    NET_CANCELED;

    private static final EnumEntryList $ENTRIES = c_2.x(values());

    @NotNull
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
