/*
 * Carries the content detail screen's string id and the main tab it was opened from, to and from a
 * Bundle.
 */
package com.fenvovik.semo.ui.screen.contents

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenvovik.semo.ui.screen.main.BottomBarEnum

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class ContentDetailFragmentArgs(
    val strId: String = "",
    val mainRoot: BottomBarEnum = BottomBarEnum.BOOK
) : NavArgs {
    /**
     * bundleOf stores the enum as a Serializable value, since Kotlin enums are Serializable.
     */
    fun toBundle(): Bundle = bundleOf("strId" to strId, "mainRoot" to mainRoot)

    companion object {
        // A key that is missing or holds the wrong type falls back to the defaults, an empty id
        // and BOOK, instead of throwing.
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): ContentDetailFragmentArgs = ContentDetailFragmentArgs(
            bundle.get("strId") as? String ?: "",
            bundle.get("mainRoot") as? BottomBarEnum ?: BottomBarEnum.BOOK
        )
    }
}
