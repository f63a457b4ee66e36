/*
 * Maps seven book delivery states to the Korean display label returned by getDeliveryOrderNm;
 * getEntries lists them in declaration order from a list built at class load.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum BookOrderStateCd {
    DELIVERY_WAITING("상품대기"),
    DELIVERY_CANCELED("취소 완료"),
    DELIVERY_REQUESTED("배송 준비"),
    /**
     * Labels are not unique: DELIVERY_WAITING, DELIVERY_REQUEST_FAIL and SOLDOUT share one text,
     * so a label cannot be turned back into a single constant.
     */
    DELIVERY_REQUEST_FAIL("상품대기"),
    DELIVERING("배송중"),
    DELIVERED("배송완료"),
    SOLDOUT("상품대기");

    private static final EnumEntries<BookOrderStateCd> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String deliveryOrderNm;

    private BookOrderStateCd(String deliveryOrderNm) {
        this.deliveryOrderNm = deliveryOrderNm;
    }

    @NotNull
    public static EnumEntries<BookOrderStateCd> getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getDeliveryOrderNm() {
        return this.deliveryOrderNm;
    }
}
