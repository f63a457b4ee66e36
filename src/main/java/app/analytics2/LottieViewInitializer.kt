package app.analytics2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import mok.android.ui.customview.LottieRefreshLayout

/** Makes the pull-to-refresh animation view of [layout] the first time it is needed. */
class LottieViewInitializer(private val context: Context, private val layout: LottieRefreshLayout) : () -> LottieAnimationView {
    override fun invoke(): LottieAnimationView = LottieAnimationView(context).apply {
        id = View.generateViewId()
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
