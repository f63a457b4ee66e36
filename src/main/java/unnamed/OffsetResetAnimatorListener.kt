package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

import mok.android.ui.customview.CustomSimpleSwipeRefreshLayout

class OffsetResetAnimatorListener(
    val group: ViewGroup,
    val offset: Float,
    val kind: Int
) :
    AnimatorListenerAdapter() {
    /**
     * Kind 0 writes the library layout's offset, any other kind the shell layout's. A group of the wrong type throws
     * ClassCastException.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> (group as SimpleSwipeRefreshLayout).offset = offset
            else -> (group as CustomSimpleSwipeRefreshLayout).offset = offset
        }
    }

}
