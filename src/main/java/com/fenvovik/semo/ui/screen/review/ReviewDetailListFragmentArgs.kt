package com.fenvovik.semo.ui.screen.review

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class ReviewDetailListFragmentArgs(
    val pageIndex: Int = 0
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("pageIndex" to pageIndex)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): ReviewDetailListFragmentArgs = ReviewDetailListFragmentArgs(
            bundle.get("pageIndex") as? Int ?: 0
        )
    }
}
