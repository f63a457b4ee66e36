/*
 * Wraps a single Address in an immutable data class with value-based equality.
 */
package com.fenvovik.semo.common

import com.fenvovik.semo.model.Address

data class AddressEventBus(
    val address: Address,
)
