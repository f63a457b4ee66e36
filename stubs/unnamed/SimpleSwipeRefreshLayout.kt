/*
 * Stand-in for the base class of the swipe-refresh library that com.fennetia's
 * LottieSwipeRefreshLayout copies (the library is not served), written from its callers: the
 * shell's LottieRefreshLayout (through CustomSimpleSwipeRefreshLayout), LottieSwipeRefreshLayout and
 * the animator listeners in unnamed/. The first child is the indicator, drawn above the content;
 * the second is the content, moved down while the user pulls.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import refresh.RefreshState
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

open class SimpleSwipeRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /** Pull progress, 0 to 1 of the trigger distance. */
    val progressListeners = ArrayList<(Float) -> Any?>()
    /** Called once the pull passes the trigger distance and is released. */
    val triggerListeners = ArrayList<() -> Any?>()
    /** Called when a refresh starts. */
    val onRefreshListeners = ArrayList<() -> Any?>()

    var refreshEnabled = true
    var state = RefreshState.IDLE
    /** How far the content is moved down, in pixels. */
    var offset = 0.0f

    private var maxOffset = (resources.displayMetrics.density * 120).toInt()
    private var triggerOffset = (resources.displayMetrics.density * 80).toInt()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0.0f
    private var dragging = false

    val isRefreshing: Boolean get() = state == RefreshState.TRIGGERING

    fun setMaxOffSetTop(value: Int) {
        maxOffset = value
    }

    fun setTriggerOffSetTop(value: Int) {
        triggerOffset = value
    }

    private val indicator: View? get() = if (childCount > 1) getChildAt(0) else null
    private val content: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth - paddingLeft - paddingRight
        val height = measuredHeight - paddingTop - paddingBottom
        content?.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        indicator?.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(triggerOffset, MeasureSpec.AT_MOST)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val top = paddingTop + offset.toInt()
        content?.let { it.layout(paddingLeft, top, paddingLeft + it.measuredWidth, top + it.measuredHeight) }
        indicator?.let {
            val left = (width - it.measuredWidth) / 2
            it.layout(left, top - it.measuredHeight, left + it.measuredWidth, top)
        }
    }

    private fun canChildScrollUp(): Boolean = content?.canScrollVertically(-1) ?: false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!refreshEnabled || isRefreshing || canChildScrollUp()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (ev.y - downY > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!refreshEnabled || isRefreshing) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> {
                state = RefreshState.ROLLING
                moveChild(min(max(0.0f, (event.y - downY) / 2), maxOffset.toFloat()))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                if (offset >= triggerOffset) {
                    triggerListeners.forEach { it.invoke() }
                    animateTo(triggerOffset, 0)
                } else {
                    animateTo(0, 0)
                }
            }
        }
        return true
    }

    /** Moves the content to [value] and reports the pull progress. */
    fun moveChild(value: Float) {
        offset = value
        val progress = if (triggerOffset == 0) 0.0f else min(1.0f, abs(value) / triggerOffset)
        progressListeners.forEach { it.invoke(progress) }
        requestLayout()
    }

    private fun animateTo(target: Int, kind: Int) {
        val animator = ValueAnimator.ofFloat(offset, target.toFloat())
        animator.duration = 200
        animator.addUpdateListener(SwipeAnimatorUpdateListener(animator, this, 1.0f))
        animator.addListener(RefreshAnimatorListener(this, target, kind))
        animator.start()
    }

    /** Starts (true) or ends (false) the refresh. */
    fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            state = RefreshState.TRIGGERING
            onRefreshStart()
            startRefreshing()
        } else if (state != RefreshState.IDLE) {
            state = RefreshState.IDLE
            stopRefreshing()
            val animator = ValueAnimator.ofFloat(offset, 0.0f)
            animator.duration = 200
            animator.addUpdateListener(SwipeAnimatorUpdateListener(animator, this, 1.0f))
            animator.addListener(OffsetResetAnimatorListener(this, 0.0f, 0))
            animator.start()
            onRefreshEnd()
        }
    }

    open fun startRefreshing() {
    }

    open fun stopRefreshing() {
    }

    open fun onRefreshStart() {
    }

    open fun onRefreshEnd() {
    }
}
