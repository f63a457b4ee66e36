// Out of the build: RefreshAnimatorListener's library kind 2 (an obfuscated view's offset, written at start and end of the animation), as the first commit had it; nothing uses kind 2, and it needs the obfuscated uc.f_2.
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
     * Only kind 2 acts at start. It writes the same targetOffset again when the animation ends.
     */
    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            2 -> (group as uc.f_2).b = targetOffset
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            // kinds 0 and 1 (the two swipe-refresh layouts) stand in RefreshAnimatorListener.kt, which is built.
            else -> (group as uc.f_2).b = targetOffset
        }
    }

}
