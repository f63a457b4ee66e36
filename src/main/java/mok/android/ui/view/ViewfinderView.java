/*
 * Overlay for a camera preview that darkens everything outside a framing rectangle. The rectangle
 * is computed lazily on the first draw after creation or a size change. It comes from a
 * FrameSizeCalculator if one is set, else a custom frame, else default width and height ratios,
 * and is then clamped to the view. Inside it the view shows a result bitmap when one is set, and
 * otherwise hands the canvas to the FrameDecorator.
 */
package mok.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import mok.android.R;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it.
 */
public final class ViewfinderView extends View {

    /**
     * Takes priority over every other frame source; the returned Rect is clamped in place, so that
     * same object may be modified.
     */
    public interface FrameSizeCalculator {

        Rect calculate(int viewWidth, int viewHeight);

    }

    /**
     * Called on each draw that has no result bitmap, after the mask has been painted.
     */
    public interface FrameDecorator {

        void decorate(Canvas canvas, ViewfinderView finderView, Rect frameRect);

    }

    public static class FloatPoint {
        public final float x;
        public final float y;

        public FloatPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    private static final String TAG = ViewfinderView.class.getSimpleName();

    public void setFrameSizeCalculator(FrameSizeCalculator calculator) {
        frameSizeCalculator = calculator;
    }

    public void setFrameDecorator(FrameDecorator decorator) {
        frameDecorator = decorator;
    }

    /**
     * Default frame width as a fraction of the view width; heightRatio gives the frame height as a
     * fraction of the frame width.
     */
    private double widthRatio = 1;
    private double heightRatio = 0.7;
    private FrameSizeCalculator frameSizeCalculator = null;
    private FrameDecorator frameDecorator = null;
    private Rect customFrame = null;
    private Rect frameRect = null;

    private final Paint maskPaint;
    private final int maskColor;
    private final int resultColor;

    private Bitmap resultBitmap;

    // This constructor is used when the class is built from an XML resource.

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        maskPaint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
    }

    /**
     * For a 1080x1920 view the default path gives width 1080 and height 756, with offsets 0 and
     * 582, so the frame is (0, 582, 1080, 1338).
     */
    private void updateFramingRect() {
        int width = getWidth();
        int height = getHeight();

        Log.d(TAG, "View size: " + width + ", " + height);

        if(frameSizeCalculator != null) {
            frameRect = frameSizeCalculator.calculate(width, height);

        } else if(customFrame != null) {
            frameRect = customFrame;

        } else {
            int framingWidth = (int)((double)width * widthRatio);
            int framingHeight = (int)((double)framingWidth * heightRatio);

            // A frame taller than the view is rebuilt from the view height: in a 1000x500 view the
            // height of 700 exceeds 500, so the height becomes 500 and the width 714, centered at
            // left 143.
            if(framingHeight > height) {
                framingHeight = (int)((double) height * widthRatio);
                framingWidth =  (int)((double)framingHeight / heightRatio);
            }

            int leftOffset = (width - framingWidth) / 2;
            int topOffset = (height - framingHeight) / 2;

            frameRect = new Rect(leftOffset, topOffset, leftOffset + framingWidth, topOffset + framingHeight);
        }

        // Right and bottom are clamped to the view; if that leaves an empty or inverted span, left
        // or top is reset to 0.
        if(frameRect.right > width) frameRect.right = width;
        if(frameRect.bottom > height) frameRect.bottom = height;

        if(frameRect.left >= frameRect.right) frameRect.left = 0;
        if(frameRect.top >= frameRect.bottom) frameRect.top = 0;

        Log.d(TAG, "View finder frame:" + frameRect.toShortString());
    }

    public void clearResultBitmap() {
        resultBitmap = null;
    }

    /**
     * Drops any result so the next draw shows the decorated frame again; invalidate only schedules
     * the redraw.
     */
    public void drawViewfinder() {
        clearResultBitmap();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forces onDraw to recompute the frame for the new size.
        frameRect = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The mask rectangles treat the frame's right and bottom edges as inclusive, hence their
        // +1 offsets.
        int width = getWidth();
        int height = getHeight();

        if (frameRect == null) {  // not ready yet, early draw before done configuring
            updateFramingRect();
        }

        // Draw the exterior (i.e. outside the framing rect) darkened
        maskPaint.setColor(resultBitmap != null ? resultColor : maskColor);
        //Top area
        canvas.drawRect(0, 0, width, frameRect.top, maskPaint);
        //Left mask area
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, maskPaint);
        //Right mask area
        canvas.drawRect(frameRect.right + 1, frameRect.top, width, frameRect.bottom + 1, maskPaint);
        //Bottom area
        canvas.drawRect(0, frameRect.bottom + 1, width, height, maskPaint);

        // Alpha 224 leaves the result bitmap slightly translucent over the preview.
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            maskPaint.setAlpha(224);
            canvas.drawBitmap(resultBitmap, null, frameRect, maskPaint);
        } else {
            if (frameDecorator != null) {
                frameDecorator.decorate(canvas, this, frameRect);
            }
        }
    }

}
