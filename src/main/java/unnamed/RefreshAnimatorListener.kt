/*
 * Settles a swipe-refresh layout when its animation ends, using the library layout for kind 0 and
 * the custom layout for any other kind. The layout either returns to IDLE at offset 0 or enters
 * TRIGGERING at the target offset and calls its refresh listeners.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

import mok.android.ui.customview.CustomSimpleSwipeRefreshLayout

import refresh.RefreshState

class RefreshAnimatorListener(
    val group: ViewGroup,
    val targetOffset: Int,
    val kind: Int
) :
    AnimatorListenerAdapter() {
    /**
     * Both branches apply the same rule to different layout types, and a group of the wrong type
     * throws ClassCastException at the cast.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                group as SimpleSwipeRefreshLayout
                val layout = group
                // Disabled refresh, a zero target, or a state other than ROLLING all reset the
                // layout to IDLE at offset 0. Otherwise it enters TRIGGERING and holds the target
                // offset.
                if (!layout.refreshEnabled || targetOffset == 0 || layout.state != RefreshState.ROLLING) {
                    layout.state = RefreshState.IDLE
                    layout.offset = 0.0f
                } else {
                    layout.state = RefreshState.TRIGGERING
                    // State and offset are set before the listeners run, so each listener sees
                    // TRIGGERING and the target offset. The listeners are called in list order.
                    layout.setRefreshing(true)
                    layout.offset = targetOffset.toFloat()
                    val listeners = layout.onRefreshListeners
                    for (index in 0 until listeners.size) {
                        listeners[index].invoke()
                    }
                }
            }
            else -> {
                group as CustomSimpleSwipeRefreshLayout
                val layout = group
                if (!layout.refreshEnabled || targetOffset == 0 || layout.state != RefreshState.ROLLING) {
                    layout.state = RefreshState.IDLE
                    layout.offset = 0.0f
                } else {
                    layout.state = RefreshState.TRIGGERING
                    layout.setRefreshing(true)
                    layout.offset = targetOffset.toFloat()
                    val listeners = layout.onRefreshListeners
                    for (index in 0 until listeners.size) {
                        listeners[index].invoke()
                    }
                }
            }
        }
    }

}
