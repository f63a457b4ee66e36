/*
 * Moves the layout's child to the watched animator's current float value times scale, so 0.5 × 200
 * gives 100.
 */
package unnamed

import android.animation.ValueAnimator

class SwipeAnimatorUpdateListener(
    val animator: ValueAnimator,
    val layout: SimpleSwipeRefreshLayout,
    val scale: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animator.animatedValue as Float
        val pow = animatedValue * scale
        layout.moveChild(pow)
    }

}
