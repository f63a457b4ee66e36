/*
 * Defines eight order states, from ORDER_CREATED through NET_CANCELED; getEntries returns them in
 * declaration order, so ordinal() follows that same sequence.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum OrderStatusCode {
    ORDER_CREATED,
    PAYMENT_WAITING,
    PAYED,
    PAYMENT_FAIL,
    PURCHASE_DECIDED,
    CANCEL_REQUESTED,
    CANCELED,
    NET_CANCELED;

    private static final EnumEntries<OrderStatusCode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<OrderStatusCode> getEntries() {
        return $ENTRIES;
    }
}
