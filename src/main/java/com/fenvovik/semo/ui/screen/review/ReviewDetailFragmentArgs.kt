package com.fenvovik.semo.ui.screen.review

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class ReviewDetailFragmentArgs(
    val pageIndex: Int = 0,
    val pageSize: Int = 0
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("pageIndex" to pageIndex, "pageSize" to pageSize)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): ReviewDetailFragmentArgs = ReviewDetailFragmentArgs(
            bundle.get("pageIndex") as? Int ?: 0,
            bundle.get("pageSize") as? Int ?: 0
        )
    }
}
