/*
 * Pairs a SemoToFenvovikType landing value with an optional product code string.
 */
package com.fenvovik.semo.common

data class SemoToFenvovikEventBus(
    val landingType : SemoToFenvovikType,
    val pruductCode : String = ""
)
