package com.bradaTia.database;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts from a string resource or a text, and the arrow shown for a PTZ swipe.
 */
public class ToastHelper {

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the direction of a swipe over the play area: gesture 9 up, 10 down, 11 left, 12
	 * right, 35 to 38 the diagonals (up-left, up-right, down-left, down-right).
	 */
	public static void showGestureHint(Context context, Rect area, byte gesture, boolean landscape) {
		String arrow;
		switch (gesture) {
			case 9: arrow = "\u2191"; break;
			case 10: arrow = "\u2193"; break;
			case 11: arrow = "\u2190"; break;
			case 12: arrow = "\u2192"; break;
			case 35: arrow = "\u2196"; break;
			case 36: arrow = "\u2197"; break;
			case 37: arrow = "\u2199"; break;
			case 38: arrow = "\u2198"; break;
			default: return;
		}
		TextView view = new TextView(context);
		view.setText(arrow);
		view.setTextSize(landscape ? 64 : 48);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.START, area.centerX(), area.centerY());
		toast.show();
	}
}
