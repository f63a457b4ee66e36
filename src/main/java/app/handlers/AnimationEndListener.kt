package app.handlers

import android.animation.Animator

/**
 * An `Animator.AnimatorListener` Wrapper class that
 * only handles the `onAnimationEnd` callback.
 */
class AnimationEndListener(val onEnd: () -> Unit) : Animator.AnimatorListener {
    /**
     * Android animators call onAnimationEnd after onAnimationCancel, so onEnd also runs for
     * cancelled animations.
     */
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        this.onEnd.invoke()
    }
}
