package com.bradaTia.apptools;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch zoom (1x to 4x) and drag of the picture in an ImageView. The first touch switches the
 * view to a matrix that shows the picture as its scale type did; when the picture is let go at
 * its original size handleTouch returns true.
 */
public class ZoomHelper implements View.OnTouchListener {
	private static final float MAX_SCALE = 4f;

	/** When set the helper takes the view's touches itself; otherwise the owner passes them on. */
	public boolean touchable = true;
	/** Whether a view its owner already set to MATRIX shows the picture stretched, as FIT_XY. */
	public boolean stretched = true;

	private ImageView imageView;
	private final Matrix matrix = new Matrix();
	private float baseScale;
	private boolean started;
	private float lastX, lastY, lastSpacing;

	public static ZoomHelper attach(ImageView imageView) {
		ZoomHelper helper = new ZoomHelper();
		helper.imageView = imageView;
		imageView.setOnTouchListener(helper);
		return helper;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!touchable) {
			return false;
		}
		handleTouch(v, event);
		return true;
	}

	public boolean handleTouch(View v, MotionEvent event) {
		if (imageView == null || imageView.getDrawable() == null) {
			return false;
		}
		if (!started || imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			startMatrix();
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				lastSpacing = spacing(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() > 1 && lastSpacing > 0) {
					float spacing = spacing(event);
					float factor = spacing / lastSpacing;
					float scale = currentScale() * factor;
					if (scale < baseScale) {
						factor = baseScale / currentScale();
					} else if (scale > baseScale * MAX_SCALE) {
						factor = baseScale * MAX_SCALE / currentScale();
					}
					matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
					lastSpacing = spacing;
				} else if (event.getPointerCount() == 1) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					lastX = event.getX();
					lastY = event.getY();
				}
				keepInView();
				imageView.setImageMatrix(matrix);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				lastSpacing = 0;
				int rest = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(rest);
				lastY = event.getY(rest);
				break;
			case MotionEvent.ACTION_UP:
				started = currentScale() > baseScale * 1.01f;
				return !started;
		}
		return false;
	}

	public void release() {
		if (imageView != null) {
			imageView.setOnTouchListener(null);
		}
		imageView = null;
	}

	/**
	 * The matrix that draws the picture as FIT_XY fills the view (a view its owner already set to
	 * MATRIX counts as FIT_XY while stretched), or as the other scale types fit it centred.
	 */
	private void startMatrix() {
		Drawable d = imageView.getDrawable();
		float vw = imageView.getWidth(), vh = imageView.getHeight();
		float dw = Math.max(1, d.getIntrinsicWidth()), dh = Math.max(1, d.getIntrinsicHeight());
		matrix.reset();
		ImageView.ScaleType type = imageView.getScaleType();
		if (type == ImageView.ScaleType.FIT_XY || type == ImageView.ScaleType.MATRIX && stretched) {
			matrix.setScale(vw / dw, vh / dh);
			baseScale = vw / dw;
		} else {
			baseScale = Math.min(vw / dw, vh / dh);
			matrix.setScale(baseScale, baseScale);
			matrix.postTranslate((vw - dw * baseScale) / 2, (vh - dh * baseScale) / 2);
		}
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageMatrix(matrix);
		started = true;
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Stops the picture being dragged away from the view's edges. */
	private void keepInView() {
		Drawable d = imageView.getDrawable();
		float[] v = new float[9];
		matrix.getValues(v);
		float w = d.getIntrinsicWidth() * v[Matrix.MSCALE_X], h = d.getIntrinsicHeight() * v[Matrix.MSCALE_Y];
		float vw = imageView.getWidth(), vh = imageView.getHeight();
		float dx = w <= vw ? (vw - w) / 2 - v[Matrix.MTRANS_X] : Math.min(0, Math.max(vw - w, v[Matrix.MTRANS_X])) - v[Matrix.MTRANS_X];
		float dy = h <= vh ? (vh - h) / 2 - v[Matrix.MTRANS_Y] : Math.min(0, Math.max(vh - h, v[Matrix.MTRANS_Y])) - v[Matrix.MTRANS_Y];
		matrix.postTranslate(dx, dy);
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
