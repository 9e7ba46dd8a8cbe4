package com.bradaTia.apptools;

import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 双指捏合操作的监听器。当用户双指按住屏幕后移动，将触发目标控件的缩放动画，
 * 缩放动画的横向中心为双指焦点，纵向中心为控件中线。
 */
public class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	
	private View target = null;
	//上一次缩放的图像缩放倍数
	private float currentScale;
	private float focusOffsetX;
	private float pivotY;
	private boolean layoutEnabled;
	
	/**
	 * 是否选中控件
	 * @return
	 * 			true 为无选中控件
	 * 			false 选中控件
	 */
	public boolean isTargetNull()
	{
		return target == null;
	}

	public void setTarget(View target) {
		this.target = target;
	}
	
	/**
	 * 使能layout生效，当OnScaleEnd被触发时会调用layout方法。
	 * @param enable 当true时使能layout调用；false时禁用
	 */
	public void setLayoutEnabled(boolean enable)
	{
		layoutEnabled = enable;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if(isTargetNull())
			return false;
		float scaleFactor = detector.getScaleFactor();
		// Each frame animates from the last factor to the current one. getScaleFactor gives the
		// change since the previous event, so the scale is not summed over the gesture.
		Animation anim = new ScaleAnimation(currentScale, scaleFactor, currentScale, scaleFactor, focusOffsetX, pivotY);
		anim.setFillAfter(true);
		target.startAnimation(anim);
		// Returning false makes the detector keep measuring from the same starting span. As a
		// result getScaleFactor grows across the whole gesture instead of being reset each frame.
		currentScale = scaleFactor;
		return false;
	}
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if(isTargetNull())
			return false;
		currentScale = 1;
		// The horizontal pivot is the finger focus relative to the view's left edge. The vertical
		// pivot is half the view's height, in the view's own coordinates.
		focusOffsetX = detector.getFocusX() - target.getLeft();
		pivotY = target.getHeight() >> 1;
		return true;
	}
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if(isTargetNull())
			return;
		float scaleFactor = detector.getScaleFactor();
		int width = (int)(target.getWidth() * scaleFactor);
		int height = target.getHeight();
		// The left edge moves so the focus point keeps its place in the view. For example, width
		// 100 scaled 1.5 times with the focus at 40 gives 100 * 1.5 = 150, and left moves by (150
		// - 100) * 40 / 100 = 20.
		int left = (int)(target.getLeft() - (width - target.getWidth()) * (focusOffsetX / target.getWidth()));
		int top = target.getTop();
		// Only the width changes; top and height stay fixed. When layout is applied, the
		// animation's fill-after transform is cleared so the scale is not applied twice.
		if(layoutEnabled)
		{
			target.clearAnimation();
			target.layout(left, top, left + width, top + height);
		}
	}
}
