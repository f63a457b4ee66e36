/*
 * Inflates the sub-browser layout and binds its close button, title, menu button and web view by
 * id at construction; any missing id throws there.
 */
package mok.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import mok.android.R
import mok.android.ui.webview.FenvovikWebView

/** The views of `activity_sub_browser` (written by hand: nothing here generates bindings). */
class ActivitySubBrowserBinding private constructor(val root: View) {
    val closeButton: Button = root.findViewById<Button>(R.id.subBrowserClose)!!
    val titleText: TextView = root.findViewById<TextView>(R.id.subBrowserTitle)!!
    val menuButton: Button = root.findViewById<Button>(R.id.subBrowserMenu)!!
    val webView: FenvovikWebView = root.findViewById<FenvovikWebView>(R.id.subBrowserWebView)!!

    companion object {
        /**
         * Root is unattached after inflate, and the caller attaches it.
         */
        fun inflate(inflater: LayoutInflater): ActivitySubBrowserBinding =
            ActivitySubBrowserBinding(inflater.inflate(R.layout.activity_sub_browser, null, false))
    }
}
