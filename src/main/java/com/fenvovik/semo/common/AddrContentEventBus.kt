/*
 * Wraps a single DeliveryAddrContent in an immutable data class with value equality.
 */
package com.fenvovik.semo.common

import com.fenvovik.semo.model.DeliveryAddrContent

data class AddrContentEventBus(
    val addressInfo: DeliveryAddrContent
)
