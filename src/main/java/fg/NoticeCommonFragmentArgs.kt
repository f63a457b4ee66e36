package fg

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenvovik.semo.common.NoticeCommonType

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class NoticeCommonFragmentArgs(
    val type: NoticeCommonType = NoticeCommonType.notice
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("type" to type)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): NoticeCommonFragmentArgs = NoticeCommonFragmentArgs(
            bundle.get("type") as? NoticeCommonType ?: NoticeCommonType.notice
        )
    }
}
