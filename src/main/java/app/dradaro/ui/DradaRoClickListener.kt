/*
 * Handles clicks on sub-browser controls. Depending on kind, it either finishes the activity or
 * shows a popup menu anchored to the clicked view, and that menu's item clicks go to
 * DradaRoMenuItemListener.
 */
package app.dradaro.ui

import android.view.View
import android.widget.PopupMenu
import mok.android.R
import mok.android.ui.activity.subbrowser.SubBrowserActivity

class DradaRoClickListener(
    val activity: SubBrowserActivity,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val a: SubBrowserActivity = activity
        // Kind 0 closes the browser, any other kind opens the popup menu.
        if (kind == 0) {
            a.finish()
        } else {
            // The clicked view is the popup's anchor, so v must be non-null here; a null view
            // throws before any menu is built.
            val popupMenu = PopupMenu(a.getApplicationContext(), v!!)
            popupMenu.getMenuInflater().inflate(R.menu.sub_browser_popup_menu, popupMenu.getMenu())
            popupMenu.setOnMenuItemClickListener(DradaRoMenuItemListener(a))
            popupMenu.show()
        }
    }
}
