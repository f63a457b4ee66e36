package com.fenvovik.semo.ui.screen.payment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class PayPurchaseDetailFragmentArgs(
    val orderNumber: String = ""
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("orderNumber" to orderNumber)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): PayPurchaseDetailFragmentArgs = PayPurchaseDetailFragmentArgs(
            bundle.get("orderNumber") as? String ?: ""
        )
    }
}
