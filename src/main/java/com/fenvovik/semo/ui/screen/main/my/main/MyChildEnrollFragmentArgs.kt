package com.fenvovik.semo.ui.screen.main.my.main

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenvovik.semo.model.ChildrenInfo

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class MyChildEnrollFragmentArgs(
    val childInfo: ChildrenInfo? = null,
    val index: Int = 0
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("childInfo" to childInfo, "index" to index)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): MyChildEnrollFragmentArgs = MyChildEnrollFragmentArgs(
            bundle.get("childInfo") as ChildrenInfo?,
            bundle.get("index") as? Int ?: 0
        )
    }
}
