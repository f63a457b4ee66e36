/*
 * A view that darkens everything outside a centered rectangle. The rectangle is computed on the
 * first draw, kept in frameRect, and cleared in onSizeChanged so the next draw recomputes it for
 * the new size. Each draw fills four mask strips above, beside and below it with the mask color.
 */
package mok.android.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import mok.android.ui.view.ViewfinderView.FrameDecorator
import mok.android.ui.view.ViewfinderView.FrameSizeCalculator
import mok.android.R

/**
 * Draws a mask outside the viewfinder rectangle.
 */
class ViewfinderView : View {
    private val widthRatio = 1.0

    private val heightRatio = 0.7
    private var frameRect: Rect? = null

    private val maskPaint: Paint

    private val maskColor: Int

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Initialize these once for performance rather than calling them every time in onDraw().
        val resources = getResources()
        maskPaint = Paint()
        maskColor = resources.getColor(R.color.viewfinder_mask)
        resources.getColor(R.color.result_view)
    }

    fun setFrameDecorator(frameDecorator: FrameDecorator?) {
    }

    fun setFrameSizeCalculator(frameSizeCalculator: FrameSizeCalculator?) {
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Clearing the cached frame here makes onDraw rebuild it from the new width and height.
        frameRect = null
    }


    override fun onDraw(canvas: Canvas) {
        val width = getWidth()
        val height = getHeight()

        if (frameRect == null) {
            val width = getWidth()
            val height = getHeight()
            "View size: $width, $height"

            // The frame takes the full width with a height of 0.7 times that width. For a
            // 1080x1920 view this gives a 1080x756 frame at top (1920-756)/2 = 582.
            var frameWidth = (width * widthRatio).toInt()
            var frameHeight = (frameWidth * heightRatio).toInt()

            // If the frame is too tall, as in a 2000x1000 view, the height becomes 1000 and the
            // width becomes 1000/0.7, truncated to 1428, so the left edge is (2000-1428)/2 = 286
            // and the top is 0.
            if (frameHeight > height) {
                frameHeight = (height * widthRatio).toInt()
                frameWidth = (frameHeight / heightRatio).toInt()
            }

            val frameLeft = (width - frameWidth) / 2
            val frameTop = (height - frameHeight) / 2
            frameRect = Rect(
                frameLeft,
                frameTop,
                frameLeft + frameWidth,
                frameTop + frameHeight
            )
            // These clamps keep the frame within the view's bounds.
            if (frameRect!!.right > width) frameRect!!.right = width
            if (frameRect!!.bottom > height) frameRect!!.bottom = height

            // For a degenerate frame, for example in a zero-sized view, the left or top edge drops
            // to 0 so the rectangle is not inverted.
            if (frameRect!!.left >= frameRect!!.right) frameRect!!.left = 0
            if (frameRect!!.top >= frameRect!!.bottom) frameRect!!.top = 0

            "View finder frame:${frameRect!!.toShortString()}"
        }

        maskPaint.color = maskColor

        // draw top of mask
        canvas.drawRect(0f, 0f, width.toFloat(), frameRect!!.top.toFloat(), maskPaint)

        // draw mask in the middle
        canvas.drawRect(
            0f,
            frameRect!!.top.toFloat(),
            frameRect!!.left.toFloat(),
            frameRect!!.bottom.toFloat() + 1,
            maskPaint
        )
        // The right strip starts one pixel past the frame's right edge, and the bottom strip
        // starts one pixel below its bottom. The middle strips extend to bottom + 1 so the strips
        // meet without a gap.
        canvas.drawRect(
            frameRect!!.right.toFloat() + 1,
            frameRect!!.top.toFloat(),
            width.toFloat(),
            frameRect!!.bottom.toFloat() + 1,
            maskPaint
        )

        // draw bottom of mask
        canvas.drawRect(
            0f,
            frameRect!!.bottom.toFloat() + 1,
            width.toFloat(),
            height.toFloat(),
            maskPaint
        )
    }
}
