/*
 * Pairs each of four carriers with a code string and a display name; getDeliveryCd and
 * getDeliveryNm read them, and getEntries lists the constants in declaration order.
 */
package com.fenvovik.semo.common;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;

public enum DeliveryCode {
    /**
     * Codes are held as strings rather than numbers, so lookups must compare text with equals;
     * each code in this enum is distinct.
     */
    HANJIN("10004", "한진택배"),
    POST("10005", "우체국택배"),
    CJDAEHAN("10006", "CJ대한통운"),
    SLX("10007", "SLX");

    private static final EnumEntries<DeliveryCode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String deliveryCd;
    @NotNull
    private final String deliveryNm;

    private DeliveryCode(String deliveryCd, String deliveryNm) {
        this.deliveryCd = deliveryCd;
        this.deliveryNm = deliveryNm;
    }

    @NotNull
    public static EnumEntries<DeliveryCode> getEntries() {
        return $ENTRIES;
    }
    
    @NotNull
    public final String getDeliveryCd() {
        return this.deliveryCd;
    }
    
    @NotNull
    public final String getDeliveryNm() {
        return this.deliveryNm;
    }
}
