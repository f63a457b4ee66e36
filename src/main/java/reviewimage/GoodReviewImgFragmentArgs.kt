package reviewimage

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes): the goods whose review photos are shown. */
data class GoodReviewImgFragmentArgs(
    val goodsId: Int = 0
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("goodsId" to goodsId)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): GoodReviewImgFragmentArgs = GoodReviewImgFragmentArgs(
            bundle.get("goodsId") as? Int ?: 0
        )
    }
}
