/*
 * Inflates the main screen layout and resolves its nine views eagerly in the constructor, each
 * forced non-null with !!, so a missing or renamed id throws on inflate.
 */
package mok.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import mok.android.R
import mok.android.ui.customview.LottieRefreshLayout
import mok.android.ui.customview.RefreshLayout
import mok.android.ui.webview.FenvovikWebView

/** The views of `activity_main` (written by hand: nothing here generates bindings). */
class ActivityMainBinding private constructor(val root: View) {
    val webContainer: RelativeLayout = root.findViewById<RelativeLayout>(R.id.webContainer)!!
    /**
     * Both refresh layout types are looked up, so the layout must contain both ids even if a
     * screen uses only one.
     */
    val refreshLayout: RefreshLayout = root.findViewById<RefreshLayout>(R.id.refreshLayout)!!
    val lottieRefresh: LottieRefreshLayout = root.findViewById<LottieRefreshLayout>(R.id.lottieRefresh)!!
    val webView: FenvovikWebView = root.findViewById<FenvovikWebView>(R.id.webView)!!
    /**
     * ComposeView hosts; this binding only locates them and sets no content.
     */
    val composeBanner: ComposeView = root.findViewById<ComposeView>(R.id.composeBanner)!!
    val composeView: ComposeView = root.findViewById<ComposeView>(R.id.composeView)!!
    val imageView: ImageView = root.findViewById<ImageView>(R.id.imageView)!!
    val progressLayout: RelativeLayout = root.findViewById<RelativeLayout>(R.id.progressLayout)!!
    val progressBar: ProgressBar = root.findViewById<ProgressBar>(R.id.progressBar)!!

    companion object {
        /**
         * Parentless inflate: root keeps no parent-dependent layout params until it is attached.
         */
        fun inflate(inflater: LayoutInflater): ActivityMainBinding =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
