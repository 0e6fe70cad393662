/*
 * Clips the image to a rectangle covering the whole view with 8 dp rounded corners before
 * ImageView draws it.
 */
package com.lannelor.changda.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners.
 */
public class RoundImageView extends ImageView {

	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Radius scales with density, e.g. 8 × 3.0 = 24 px; the rectangle is rebuilt on every draw
		// so it follows the current size.
		float r = 8 * getResources().getDisplayMetrics().density;
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, r, r, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
