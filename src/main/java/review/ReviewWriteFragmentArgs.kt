package review

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class ReviewWriteFragmentArgs(
    val orderNum: String = ""
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("orderNum" to orderNum)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): ReviewWriteFragmentArgs = ReviewWriteFragmentArgs(
            bundle.get("orderNum") as? String ?: ""
        )
    }
}
