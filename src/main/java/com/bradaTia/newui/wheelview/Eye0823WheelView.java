/*
 * Draws the adapter's items around currentItem, shifted by a pixel offset. Drags reach scrollBy
 * through the GestureDetector, and flings reach it through the Scroller, read in computeScroll.
 * scrollBy turns each full item height of offset into a step of setmf0823currentItem, which
 * notifies the listeners. On finger up with no fling running, the wheel settles on an item.
 */
package com.bradaTia.newui.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: five items show, the middle one is the current item; drag or fling to turn
 * it. A cyclic wheel goes round from the last item to the first.
 */
public class Eye0823WheelView extends View {
	/**
	 * onMeasure makes the view five item heights tall. onDraw paints one more item above and
	 * below, so items dragged partly into view are not missing.
	 */
	private static final int VISIBLE_ITEMS = 5;

	/** Text size of the items in pixels; 0 leaves the default. */
	public int textSize;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/** How far the items are dragged from the current item, in pixels; down is positive. */
	private float offset;
	private int lastScrollerY;

	public Eye0823WheelView(Context context) {
		this(context, null);
	}

	public Eye0823WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling, so the finger catches the wheel.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous y minus the current y, so negating it makes a downward
				// drag positive, matching offset.
				scrollBy(-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollerY = 0;
				// The fling starts at 0 with lastScrollerY reset, and computeScroll feeds the
				// differences. The bounds of ±20 item heights limit one fling to about 20 items.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -itemHeight() * 20, itemHeight() * 20);
				invalidate();
				return true;
			}
		});
	}

	public WheelAdapter getmf0823adapter() {
		return adapter;
	}

	public void setmf0823adapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// When the new adapter is shorter, the current item moves to the last item, or 0 when
		// empty, without notifying listeners.
		if (currentItem >= count()) {
			currentItem = Math.max(0, count() - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getmf0823currentItem() {
		return currentItem;
	}

	public void setmf0823currentItem(int index) {
		int n = count();
		if (n == 0) {
			return;
		}
		if (index < 0 || index >= n) {
			if (!cyclic) {
				return;
			}
			// Wraps into range, e.g. with n = 10, -1 gives ((-1 % 10) + 10) % 10 = 9 and 12 gives
			// 2. Listeners are told only when the index really changes.
			index = ((index % n) + n) % n;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void setmf0823isCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setmf0823label(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		applyTextSize();
		// Recomputed on each call so that a change to textSize takes effect; the height is 1.6
		// times the font spacing.
		return (int) (itemPaint.getFontSpacing() * 1.6f);
	}

	private void applyTextSize() {
		if (textSize > 0) {
			itemPaint.setTextSize(textSize);
		} else {
			// The default is 16 sp, scaled by the user's font size setting.
			itemPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
		}
	}

	/** Moves the items by dy pixels, turning the current item for each item height passed. */
	private void scrollBy(float dy) {
		offset += dy;
		int height = itemHeight();
		// Example: height 50, offset 120 gives steps 2, so the target is currentItem - 2 and
		// offset stays 20. Dragging down brings earlier items to the middle.
		int steps = (int) (offset / height);
		if (steps != 0) {
			int target = currentItem - steps;
			if (!cyclic && (target < 0 || target >= count())) {
				// A non-cyclic wheel stops at its ends: the target is clamped, the leftover offset
				// is dropped and any fling is stopped.
				target = Math.max(0, Math.min(count() - 1, target));
				offset = 0;
				scroller.forceFinished(true);
			} else {
				offset -= steps * height;
			}
			setmf0823currentItem(target);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// The scroller gives an absolute y, so only the change since the last frame is passed
			// on.
			int y = scroller.getCurrY();
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			if (scroller.isFinished()) {
				// When the fling ends, the partial offset is dropped, so the wheel rests on an
				// item.
				offset = 0;
			}
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0) {
			return false;
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			// More than half an item moved steps one item on. Example: height 50, offset 30 makes
			// scrollBy(20), so offset reaches 50 and steps is 1. An offset of 20 is just reset.
			// While a fling runs, computeScroll handles settling.
			if (Math.abs(offset) > itemHeight() / 2f) {
				scrollBy(offset > 0 ? itemHeight() - offset : -itemHeight() - offset);
			}
			offset = 0;
			invalidate();
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		applyTextSize();
		float width = 0;
		for (int i = 0; i < count(); i++) {
			width = Math.max(width, itemPaint.measureText(adapter.getItem(i)));
		}
		if (label != null) {
			// The width adds twice the label width, and the itemHeight added below serves as a
			// side margin.
			width += itemPaint.measureText(label) * 2;
		}
		int wantedWidth = (int) width + getPaddingLeft() + getPaddingRight() + itemHeight();
		int wantedHeight = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		if (n == 0) {
			return;
		}
		int height = itemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// ascent is negative, so this places the text's vertical middle on centerY.
		float baseline = centerY - (itemPaint.descent() + itemPaint.ascent()) / 2;
		// The two lines mark the band of the current item.
		canvas.drawLine(0, centerY - height / 2f, getWidth(), centerY - height / 2f, linePaint);
		canvas.drawLine(0, centerY + height / 2f, getWidth(), centerY + height / 2f, linePaint);
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % n) + n) % n;
			} else if (index < 0 || index >= n) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			boolean current = i == 0;
			itemPaint.setColor(current ? Color.BLACK : Color.GRAY);
			itemPaint.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			canvas.drawText(text, centerX, baseline + i * height + offset, itemPaint);
			if (current && label != null) {
				itemPaint.setTextAlign(Paint.Align.LEFT);
				// The label is drawn left-aligned 4 px to the right of the centred current text,
				// and the centre alignment is restored for the next items.
				canvas.drawText(label, centerX + itemPaint.measureText(text) / 2 + 4, baseline + offset, itemPaint);
				itemPaint.setTextAlign(Paint.Align.CENTER);
			}
		}
	}
}
