/*
 * Groups event and screen names, a member id and a Bundle; every field has a default.
 */
package com.fenvovik.semo.common

import android.os.Bundle

/**
 * Each instance built without a bundle gets its own new empty Bundle, because Kotlin evaluates
 * default arguments per call.
 */
data class GAEventBus(
    val eventName: String = "",
    val screenView: String = "",
    val previousScreenView: String = "",
    val memberId: String = "",
    val bundle: Bundle = Bundle()
)
