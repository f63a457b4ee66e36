/*
 * Darkens the whole overlay canvas with a mask colour, punches a transparent rectangle into it,
 * then outlines that rectangle and marks its corners with short thick lines. The edges come from
 * the constructor in view coordinates. frameRect fixes the cleared area once, while the public
 * cornerRect is read on every draw call, so changing it moves the corner marks and the final
 * outline but not the hole. Colours are resolved from resources once, when the drawer is built.
 * Each draw call paints in a fixed order: mask, clear, frame, corners, outline.
 */
package viewfinder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import mok.android.R
import mok.android.util.mlkit.camera.GraphicOverlay
import androidx.core.content.ContextCompat

class ViewfinderDrawer(
    graphicOverlay: GraphicOverlay,
    private val top: Float,
    private val bottom: Float,
    private val left: Float,
    private val right: Float
) {

  // ===========================================================
  // Fields
  // ===========================================================
  private val context: Context = graphicOverlay.context
  private val framePaint = Paint()
      .apply {
        color = ContextCompat.getColor(context, R.color.viewfinder_frame)
        style = Paint.Style.STROKE
      }
  private val maskPaint = Paint()
      .apply {
        color = ContextCompat.getColor(context, R.color.viewfinder_mask)
        isFilterBitmap = true
      }

  // Cuts the frame area out of the mask
  private val clearPaint = Paint()
      .apply {
        // framePaint never sets a width, so this copies Paint's default of 0, which draws hairline
        // strokes.
        strokeWidth = framePaint.strokeWidth
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
      }
  private val frameRect = RectF(left, top, right, bottom)
  val cornerRect = RectF(left, top, right, bottom)
  private val cornerLength = 100
  private val frameColor = context.getColor(R.color.viewfinder_frame)
  private val cornerPaint = Paint()

  private val resultBitmapPaint: Paint
  private val laserColor: Int
  private val possibleResultPointsColor: Int

  // ===========================================================
  // Init
  // ===========================================================
  init {
    resultBitmapPaint = Paint()
    resultBitmapPaint.color = -1
    resultBitmapPaint.style = Paint.Style.STROKE
    resultBitmapPaint.strokeWidth = framePaint.strokeWidth

    laserColor = context.getColor(R.color.viewfinder_laser)

    possibleResultPointsColor = context.getColor(R.color.possible_result_points)
  }

  // ===========================================================
  // Methods
  // ===========================================================
  fun draw(canvas: Canvas) {
    //draw background
    canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), maskPaint)

    // The fill empties the inside of the mask and the stroke also clears the edge line. This must
    // run before the frame is drawn, or CLEAR would erase the frame.
    clearPaint.style = Paint.Style.FILL
    canvas.drawRoundRect(frameRect, 0f, 0f, clearPaint)
    clearPaint.style = Paint.Style.STROKE
    canvas.drawRoundRect(frameRect, 0f, 0f, clearPaint)

    canvas.drawRoundRect(frameRect, 0f, 0f, framePaint)

    // Truncates cornerRect to whole pixels, so a left of 120.7 becomes 120 and the corners may sit
    // up to a pixel off the frame.
    val rect = Rect().apply {
      left = cornerRect.left.toInt()
      top = cornerRect.top.toInt()
      right = cornerRect.right.toInt()
      bottom = cornerRect.bottom.toInt()
    }

    cornerPaint.style = Paint.Style.FILL
    cornerPaint.color = frameColor
    // This is 4 dp, so with a density of 2.625 it is 10.5 px. cornerPaint is restyled at the end
    // of draw, so its style, colour and width must be set again on every call.
    cornerPaint.strokeWidth = 4 * context.resources.displayMetrics.density
    val ll = rect.left
    val lt = rect.top
    val lr = rect.right
    val lb = rect.bottom

    // top left corner
    canvas.drawLine(
        ll.toFloat(),
        lt.toFloat(),
        (ll + cornerLength).toFloat(),
        lt.toFloat(),
        cornerPaint
    )
    // Each corner is two lines of cornerLength pixels leaving the corner point. With left 100 and
    // top 200, the top-left pair ends at (200, 200) and (100, 300).
    canvas.drawLine(
        ll.toFloat(),
        lt.toFloat(),
        ll.toFloat(),
        (lt + cornerLength).toFloat(),
        cornerPaint
    )

    // top right corner
    canvas.drawLine(
        (lr - cornerLength).toFloat(),
        lt.toFloat(),
        lr.toFloat(),
        lt.toFloat(),
        cornerPaint
    )
    canvas.drawLine(
        lr.toFloat(),
        lt.toFloat(),
        lr.toFloat(),
        (lt + cornerLength).toFloat(),
        cornerPaint
    )

    // bottom left corner
    canvas.drawLine(
        ll.toFloat(),
        (lb - cornerLength).toFloat(),
        ll.toFloat(),
        lb.toFloat(),
        cornerPaint
    )
    canvas.drawLine(
        ll.toFloat(),
        lb.toFloat(),
        (ll + cornerLength).toFloat(),
        lb.toFloat(),
        cornerPaint
    )

    // bottom right corner
    canvas.drawLine(
        (lr - cornerLength).toFloat(),
        lb.toFloat(),
        lr.toFloat(),
        lb.toFloat(),
        cornerPaint
    )
    canvas.drawLine(
        lr.toFloat(),
        (lb - cornerLength).toFloat(),
        lr.toFloat(),
        lb.toFloat(),
        cornerPaint
    )
    //frame end

    cornerPaint.style = Paint.Style.STROKE
    // Width 0 draws a one-pixel hairline outline over the corner rectangle.
    cornerPaint.strokeWidth = 0f
    canvas.drawRect(rect, cornerPaint)
  }
}
