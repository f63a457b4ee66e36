/*
 * Performs an action chosen by kind when a view attaches or detaches, casting target to the type
 * that kind expects, so a mismatched target throws ClassCastException. Only kind 2 acts on attach,
 * adding accessibility listeners that detach removes again. On detach, kinds 0 and 1 drop a
 * popup's global layout listener, kind 3 may dispose a compose view, and other kinds call a(null)
 * on a j1_2.
 */
package ui.view.attach

import android.view.View
import android.view.ViewParent
import androidx.compose.ui.platform.AbstractComposeView
import ji.l_2
import mi.j1_2
import mok.android.R
import view.config.b1_2
import z1.y_2

class AttachStateListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) = when (kind) {
        2 -> (target as y_2).addAccessibilityListeners()
        else -> Unit
    }

    override fun onViewDetachedFromWindow(view: View) = when (kind) {
        0 -> detachCascadingPopup(view)
        1 -> detachStandardPopup(view)
        2 -> (target as y_2).removeAccessibilityListeners()
        3 -> (target as AbstractComposeView).disposeUnlessPooled()
        else -> cancelJob(view)
    }

    private fun detachCascadingPopup(view: View) {
        val popup = target as f_2
        popup.x?.run {
            // A ViewTreeObserver that is no longer alive throws IllegalStateException on removal,
            // so the view's current observer is stored and used instead.
            if (isAlive.not()) popup.x = view.viewTreeObserver
            popup.x.removeGlobalOnLayoutListener(popup.i)
        }
        // Unregistering here makes this run for one detach only.
        view.removeOnAttachStateChangeListener(this)
    }

    private fun detachStandardPopup(view: View) {
        val popup = target as c0_2
        popup.o?.run {
            if (isAlive.not()) popup.o = view.viewTreeObserver
            popup.o.removeGlobalOnLayoutListener(popup.i)
        }
        view.removeOnAttachStateChangeListener(this)
    }

    private fun y_2.addAccessibilityListeners() {
        this.g.run {
            addAccessibilityStateChangeListener(this@addAccessibilityListeners.i)
            addTouchExplorationStateChangeListener(this@addAccessibilityListeners.j)
        }
    }

    private fun y_2.removeAccessibilityListeners() {
        this.l.removeCallbacks(this.K)
        this.g.run {
            removeAccessibilityStateChangeListener(this@removeAccessibilityListeners.i)
            removeTouchExplorationStateChangeListener(this@removeAccessibilityListeners.j)
        }
    }

    // Keeps the composition alive while any ancestor view is a pooling container.
    private fun AbstractComposeView.disposeUnlessPooled() {
        var pooled = false
        val iterator = l_2.c(parent, b1_2.a).iterator()
        while (iterator.hasNext()) {
            val ancestor = iterator.next() as ViewParent
            if (ancestor !is View) continue
            val tag = ancestor.getTag(R.id.is_pooling_container_tag)
            // Only a Boolean true tag counts; a missing or non-Boolean tag leaves the view
            // unpooled.
            if ((tag as? Boolean) == true) {
                pooled = true
                break
            }
        }
        if (!pooled) {
            c?.f()
            c = null
            requestLayout()
        }
    }

    private fun cancelJob(view: View) {
        // Removed first, so this listener cannot fire again for the same target.
        view.removeOnAttachStateChangeListener(this)
        val job = target as j1_2
        job.a(null)
    }

}
