package com.fenvovik.semo.ui.screen.main.my.customer

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class QnaDetailFragmentArgs(
    val questionId: Int = 0
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("questionId" to questionId)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): QnaDetailFragmentArgs = QnaDetailFragmentArgs(
            bundle.get("questionId") as? Int ?: 0
        )
    }
}
