package com.fenvovik.semo.ui.screen.payment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class PayPurchaseListFragmentArgs(
    val isExpAndLectureClass: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("isExpAndLectureClass" to isExpAndLectureClass)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): PayPurchaseListFragmentArgs = PayPurchaseListFragmentArgs(
            bundle.get("isExpAndLectureClass") as? Boolean ?: false
        )
    }
}
