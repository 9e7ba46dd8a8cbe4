/*
 * Positions the bubble by hand after show: it measures the BubbleLayout against the screen, then
 * moves the window so the bubble sits above the clicked view, centred on it and kept on screen.
 */
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for happybubble's BubbleDialog (the library is not served): a dialog that shows its
 * content in a BubbleLayout placed above the view that was clicked, the pointer at that view.
 */
public class BubbleDialog extends Dialog {
	public enum Position {
		TOP
	}

	private BubbleLayout bubbleLayout;
	private View contentView;
	private View clickedView;
	private boolean transparentBackground;
	private boolean softShowUp;

	public BubbleDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		bubbleLayout = new BubbleLayout(context);
	}

	/**
	 * Ignores its argument, so the bubble always goes above the clicked view; happybubble's
	 * setPosition picks the side.
	 */
	public BubbleDialog setPosition(Position position) {
		return this;
	}

	public BubbleDialog setBubbleLayout(BubbleLayout layout) {
		bubbleLayout = layout;
		return this;
	}

	public BubbleDialog setClickedView(View view) {
		clickedView = view;
		return this;
	}

	public BubbleDialog setBubbleContentView(View view) {
		contentView = view;
		return this;
	}

	/** Leaves the screen behind the bubble undimmed. */
	public BubbleDialog setTransParentBackground(boolean transparent) {
		transparentBackground = transparent;
		return this;
	}

	/** Lets the soft keyboard push the bubble up instead of covering it. */
	public BubbleDialog softShowUp() {
		softShowUp = true;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (contentView != null && contentView.getParent() == null) {
			bubbleLayout.addView(contentView);
		}
		setContentView(bubbleLayout);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (transparentBackground) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		if (softShowUp) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	@Override
	public void show() {
		super.show();
		if (clickedView == null) {
			return;
		}
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
		int[] location = new int[2];
		clickedView.getLocationOnScreen(location);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.TOP | Gravity.START;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.x = Math.max(0, Math.min(metrics.widthPixels - bubbleLayout.getMeasuredWidth(),
				location[0] + clickedView.getWidth() / 2 - bubbleLayout.getMeasuredWidth() / 2));
		params.y = Math.max(0, location[1] - bubbleLayout.getMeasuredHeight());
		window.setAttributes(params);
	}
}
