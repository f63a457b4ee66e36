/*
 * Swipe-to-refresh layout that drives a Lottie animation as its indicator. The animation view is
 * added as a child during init and loaded from the styled attribute when one is set. Pull progress
 * is mirrored into the animation's progress, a trigger or startRefreshing plays it, and
 * stopRefreshing cancels it.
 */
package com.fennetia.lottieswiperefreshlayout

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import mok.android.R
import unnamed.SimpleSwipeRefreshLayout

class LottieSwipeRefreshLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0
) : SimpleSwipeRefreshLayout(context, attributeSet, defStyleAttr) {

    /**
     * -1 means no animation attribute was given, and setAnimation is skipped in that case.
     */
    var animationResId = -1

    /**
     * Lazy, so the view is built on first access, which happens in init through addView.
     */
    val lottieViewHolder = lazy {
        LottieAnimationView(context).apply {
            id = View.generateViewId()
        }
    }

    private val lottieAnimationView get() = lottieViewHolder.value

    init {
        context.theme.obtainStyledAttributes(
            attributeSet, R.styleable.LottieStyleable, defStyleAttr, 0
        ).run {
            animationResId = getResourceId(0, -1)
            addView(lottieAnimationView)
            if (animationResId != -1) lottieAnimationView.setAnimation(animationResId)
            recycle()
        }

        progressListeners.add { progress ->
            lottieAnimationView.progress = progress
        }

        triggerListeners.add {
            lottieAnimationView.playAnimation()
        }

    }

    override fun startRefreshing() {
        super.startRefreshing()
        lottieAnimationView.playAnimation()
    }

    override fun stopRefreshing() {
        super.stopRefreshing()
        lottieAnimationView.run {
            cancelAnimation()
        }
    }

    fun setColorSchemeResources(color: Int) {
        // The "**" key path matches every layer, so the colour filter tints the whole animation
        // with SRC_ATOP.
        lottieAnimationView.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER,
            LottieValueCallback<ColorFilter>(PorterDuffColorFilter(resources.getColor(color), PorterDuff.Mode.SRC_ATOP))
        )
    }
}
