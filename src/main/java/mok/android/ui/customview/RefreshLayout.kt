/*
 * A SwipeRefreshLayout for the web page that needs a 300-pixel pull to trigger, with a
 * child-scroll check and a refresh listener supplied through MultiCallback.
 */
package mok.android.ui.customview

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics2.MultiCallback
import app.analytics2.RefreshCallback
import mok.android.ui.activity.main.MainActivity

/**
 * 웹페이지 Refresh
 */
class RefreshLayout : SwipeRefreshLayout {

    var isPopup = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setDistanceToTriggerSync(300)
        setOnChildScrollUpCallback(MultiCallback(this, 1))
    }

    fun setCallback(callback: RefreshCallback) {
        setOnRefreshListener(MultiCallback(callback, 0))
    }

    fun setIsPopup(isPopup: Boolean) {
        this.isPopup = isPopup
    }

    companion object {
        @JvmStatic
        fun handleRefresh(callback: RefreshCallback) {
            // The callback must be the MainActivity instance, or the cast throws
            // ClassCastException. The refresh indicator is then hidden immediately and the web
            // view is reloaded.
            val activity = callback as MainActivity
            val binding = activity.binding

            binding.refreshLayout.isRefreshing = false
            binding.refreshLayout.setIsPopup(false)
            binding.webView.reload()
        }
    }
}
