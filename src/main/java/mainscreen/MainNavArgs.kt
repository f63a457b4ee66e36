/*
 * Navigation arguments for the main screen: the selected bottom bar tab, a deep link, and whether
 * to show the push popup. Each is kept in a Bundle under its property name.
 */
package mainscreen

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenvovik.semo.ui.screen.main.BottomBarEnum

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class MainNavArgs(
    val bottomBar: BottomBarEnum = BottomBarEnum.HOME,
    val deepLink: String = "",
    val showPushpopup: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("bottomBar" to bottomBar, "deepLink" to deepLink, "showPushpopup" to showPushpopup)

    companion object {
        // Any missing or mistyped entry falls back to its default: HOME, an empty link, or no
        // popup.
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): MainNavArgs = MainNavArgs(
            bundle.get("bottomBar") as? BottomBarEnum ?: BottomBarEnum.HOME,
            bundle.get("deepLink") as? String ?: "",
            bundle.get("showPushpopup") as? Boolean ?: false
        )
    }
}
