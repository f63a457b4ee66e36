/*
 * Draws white corner brackets on the viewfinder's frame. The constructor sizes the paint and the
 * bracket length from screen density once, and each decorate call strokes two short lines at every
 * corner of the given rect.
 */
package mok.android.codereader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import mok.android.ui.view.ViewfinderView;

/**
 * Draws the scan frame's corners on the code reader's viewfinder.
 */
public class FrameDecorator implements ViewfinderView.FrameDecorator {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float corner;

	public FrameDecorator(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes scale with density: at 2.0 each bracket arm is 48 px long and 8 px thick.
		corner = 24 * density;
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(4 * density);
	}

	@Override
	public void decorate(Canvas canvas, ViewfinderView finderView, Rect r) {
		// Each arm starts at a vertex and runs inward, and the stroke is centred on the rect's
		// edge.
		canvas.drawLine(r.left, r.top, r.left + corner, r.top, paint);
		canvas.drawLine(r.left, r.top, r.left, r.top + corner, paint);
		canvas.drawLine(r.right, r.top, r.right - corner, r.top, paint);
		canvas.drawLine(r.right, r.top, r.right, r.top + corner, paint);
		canvas.drawLine(r.left, r.bottom, r.left + corner, r.bottom, paint);
		canvas.drawLine(r.left, r.bottom, r.left, r.bottom - corner, paint);
		canvas.drawLine(r.right, r.bottom, r.right - corner, r.bottom, paint);
		canvas.drawLine(r.right, r.bottom, r.right, r.bottom - corner, paint);
	}
}
