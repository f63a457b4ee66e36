package com.fenvovik.semo.ui.screen.main.my.customer

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class QnaEnrollFragmentArgs(
    val userId: String = "",
    val customerNo: String = ""
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("userId" to userId, "customerNo" to customerNo)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): QnaEnrollFragmentArgs = QnaEnrollFragmentArgs(
            bundle.get("userId") as? String ?: "",
            bundle.get("customerNo") as? String ?: ""
        )
    }
}
