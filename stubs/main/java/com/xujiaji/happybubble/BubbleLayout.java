/*
 * Draws one path: a rounded rectangle down to height minus lookLength, and a triangle to the
 * bottom edge, with padding keeping the content inside the rectangle.
 */
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * Stand-in for happybubble's BubbleLayout (the library is not served): a frame that draws a
 * rounded bubble with a pointer ("look") under its middle, the content sitting inside it.
 */
public class BubbleLayout extends FrameLayout {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private int lookLength = 24;
	private int lookWidth = 20;
	private int radius = 8;

	public BubbleLayout(Context context) {
		super(context);
		setWillNotDraw(false);
		paint.setColor(Color.WHITE);
		updatePadding();
	}

	public void setBubbleColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setShadowColor(int color) {
		paint.setShadowLayer(color == 0 ? 0 : radius, 0, 0, color);
		invalidate();
	}

	public void setLookLength(int length) {
		lookLength = length;
		updatePadding();
	}

	public void setLookWidth(int width) {
		lookWidth = width;
		invalidate();
	}

	public void setBubbleRadius(int radius) {
		this.radius = radius;
		updatePadding();
	}

	private void updatePadding() {
		setPadding(radius, radius, radius, radius + lookLength);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), bottom = getHeight() - lookLength;
		path.reset();
		path.addRoundRect(new RectF(0, 0, w, bottom), radius, radius, Path.Direction.CW);
		path.moveTo(w / 2 - lookWidth / 2f, bottom);
		path.lineTo(w / 2, getHeight());
		path.lineTo(w / 2 + lookWidth / 2f, bottom);
		path.close();
		canvas.drawPath(path, paint);
		super.onDraw(canvas);
	}
}
