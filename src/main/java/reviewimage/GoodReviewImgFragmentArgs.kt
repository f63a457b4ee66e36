package reviewimage

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
class GoodReviewImgFragmentArgs : NavArgs {
    fun toBundle(): Bundle = Bundle()

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GoodReviewImgFragmentArgs = GoodReviewImgFragmentArgs()
    }
}
