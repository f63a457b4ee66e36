/*
 * A pull-to-refresh layout that draws its indicator with a Lottie animation view, which is created
 * on first use and added as a child in the constructor. The constructor sets the pull limits, the
 * background and the "pulling" asset, and registers a handler in progressListeners.
 * updatePullProgress is then driven by the pull ratio. While the user pulls, it shrinks the view's
 * padding and scrubs the first animation. At a full pull it swaps once to the "release" asset and
 * plays it. The view's tag records which asset is loaded, and onRefreshEnd and resetAnimation
 * restore the pulling asset, progress 0 and that tag so the next pull can swap again.
 */
package mok.android.ui.customview

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.animation.Animation
import app.analytics2.LottieViewInitializer
import app.auth.AppStoreUtils
import app.handlers.ActionHandler
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import androidx.core.content.ContextCompat
import android.graphics.ColorFilter
import mok.android.R

class LottieRefreshLayout : CustomSimpleSwipeRefreshLayout {

    // 애니메이션 - 당기는 중
    private val refreshAnimation1Path: String = if (AppStoreUtils.isTablet(context)) {
        "lotties/refresh_01_01_tablet.json"
    } else {
        "lotties/refresh_01_01.json"
    }

    // 애니메이션 - 릴리즈
    private val refreshAnimation2Path: String = if (AppStoreUtils.isTablet(context)) {
        "lotties/refresh_01_02_tablet.json"
    } else {
        "lotties/refresh_01_02.json"
    }

    // 당기는 distance
    private val pullDistanceDp = 90f

    /**
     * lazy takes LottieViewInitializer as its initializer, so the view is built on the first read
     * of lottieAnimationView and the same instance is returned afterwards.
     */
    private val lottieViewLazy = lazy(LottieViewInitializer(context, this))
    private val lottieAnimationView: LottieAnimationView
        get() {
            return lottieViewLazy.value
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, DEFAULT_STYLE)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.LottieStyleable, defStyle, 0)
        val width = context.resources.displayMetrics.widthPixels
        val density = context.resources.displayMetrics.density

        // The maximum offset is one dp past the trigger offset. For example, at density 2.0 the
        // limit is 91 dp = 182 px and refresh triggers at 90 dp = 180 px.
        setMaxOffSetTop(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pullDistanceDp+1, context.resources.displayMetrics).toInt())
        setTriggerOffSetTop(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pullDistanceDp, context.resources.displayMetrics).toInt())

        // 배경색 설정
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.color_272160))

        // 리소스 설정
        setLottieAnimation(refreshAnimation1Path)
        // This must run before the progress listener fires, because the padding math in
        // updatePullProgress reads this child's measured height.
        this.addView(lottieAnimationView)

        array.recycle()

        // 당김 진행률 변경 시 애니메이션 갱신
        progressListeners.add(ActionHandler(this, 11))

        //lottie 설정을 초기에 밖에
        lottieAnimationView.setProgress(0f)
    }

    companion object {
        private const val DEFAULT_STYLE = 0
        // pull될 때 진행률  ratio from 0 to 1.

        @JvmStatic
        fun updatePullProgress(view: LottieRefreshLayout, pullProgress: Float) {
            // While refreshing, the pull ratio drives the animation frame directly, with no
            // padding or asset changes.
            if (view.isRefreshing) {
                view.lottieAnimationView.progress = pullProgress
            } else {
                // Both values shrink the view by the unpulled fraction. With a measured height of
                // 200 and progress 0.5, the reverse padding is 100, the top padding is 50 and the
                // bottom padding is -50.
                val lottieRversePadding = view.lottieAnimationView.measuredHeight - view.lottieAnimationView.measuredHeight * pullProgress
                val lottiePadding = -(view.lottieAnimationView.measuredHeight - view.lottieAnimationView.measuredHeight * pullProgress) / 2

                if (pullProgress >= 1.0) {
                    view.lottieAnimationView.setPadding(0, 0, 0, 0)
                } else {
                    view.lottieAnimationView.setPadding(0, (lottieRversePadding / 2).toInt(), 0, lottiePadding.toInt())
                }

                if (pullProgress >= 1.0f) {
                    // The tag check makes the asset load and playAnimation happen only once per
                    // full pull. Without it, every progress event at 1.0 would restart the
                    // animation.
                    if(view.lottieAnimationView.tag != view.refreshAnimation2Path) {
                        view.lottieAnimationView.tag = view.refreshAnimation2Path
                        view.setLottieAnimation(view.refreshAnimation2Path)
                        view.lottieAnimationView.measuredHeight.toString()
                        view.lottieAnimationView.playAnimation()
                    }
                }else if (pullProgress > 0.0f){
                    // Scrubbing is skipped while the release animation is playing, so a small pull
                    // change cannot overwrite its running frame.
                    if (view.lottieAnimationView.isAnimating == false) {
                        view.lottieAnimationView.progress = pullProgress;
                    }
                }
            }

            // A zero ratio always resets the frame and padding, whether or not a refresh is in
            // progress.
            if (pullProgress == 0.0f) {
                view.lottieAnimationView.setProgress(0.0f);
                view.lottieAnimationView.setPadding(0, 0, 0, 0);
            }
        }
    }

    private fun setLottieAnimation(animationName: String) {
        // The asset is loaded synchronously on the calling thread, cached under "asset_" plus the
        // path. If loading fails, the value is null and the view keeps its current composition.
        val composition: LottieComposition? = LottieCompositionFactory.fromAssetSync(context, animationName, "asset_$animationName").value
        if (composition != null) {
            lottieAnimationView.setComposition(composition)
        }
    }


    override fun onRefreshStart() {

    }

    override fun onRefreshEnd() {
        super.onRefreshEnd()
        lottieAnimationView.setPadding(0,0,0,0)

        // A reset is needed only if the release asset was swapped in or the frame reached the end.
        // Otherwise the pulling asset is already loaded.
        if (lottieAnimationView.tag == refreshAnimation2Path || lottieAnimationView.progress == 1.0f) {
            lottieAnimationView.cancelAnimation()
            resetAnimation()
        }
    }

    fun resetAnimation() {
        lottieAnimationView.setAnimation(null as Animation?)
        lottieAnimationView.removeAllAnimatorListeners()

        val resetPath = refreshAnimation1Path
        setLottieAnimation(resetPath)

        lottieAnimationView.setProgress(0f)
        // The tag is reset to the pulling path so that the tag check in updatePullProgress allows
        // the next full pull to load and play the release asset again.
        lottieAnimationView.tag = resetPath
        lottieAnimationView.setRepeatCount(0)
    }

    fun setColorSchemeResources(color: Int) {
        val filter = PorterDuffColorFilter(ContextCompat.getColor(context, color), android.graphics.PorterDuff.Mode.SRC_ATOP)
        // KeyPath("**") matches every layer. With SRC_ATOP, each drawn pixel takes the color
        // resolved from the given resource id, which tints the whole animation one color.
        lottieAnimationView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, LottieValueCallback<ColorFilter>(filter))
    }
}
