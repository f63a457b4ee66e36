/*
 * Handles item clicks on the sub-browser popup menu. One item copies the web view's current URL to
 * the clipboard as plain text, another opens that URL with an ACTION_VIEW intent, and any other
 * item does nothing.
 */
package app.dradaro.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.widget.PopupMenu
import mok.android.R
import mok.android.ui.activity.subbrowser.SubBrowserActivity

class DradaRoMenuItemListener(
    val activity: SubBrowserActivity,
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val a: SubBrowserActivity = activity
        val itemId = item.itemId
        if (itemId == R.id.popupItemCopyUrl) {
            val urlStr = a.binding.webView.getUrl()
            // getUrl can return null, for example before a page has loaded, so in that case both
            // actions do nothing.
            if (urlStr != null) {
                val cm = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("Copied Text", urlStr))
            }
        } else if (itemId == R.id.popupItemExternalBrowser) {
            val urlStr = a.binding.webView.getUrl()
            if (urlStr != null) {
                try {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse(urlStr)
                    a.startActivity(intent)
                } catch (e: Exception) {
                    e.message
                }
            }
        }
        // Returning true marks every click as handled, including item ids that match neither
        // branch.
        return true
    }
}
