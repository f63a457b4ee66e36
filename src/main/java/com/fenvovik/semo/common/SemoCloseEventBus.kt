/*
 * Carries one SemoToFenvovikType value as an immutable data class with value equality.
 */
package com.fenvovik.semo.common

data class SemoCloseEventBus(
    val close: SemoToFenvovikType
)
