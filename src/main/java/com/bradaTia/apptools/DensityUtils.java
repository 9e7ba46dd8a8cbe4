/*
 * Converts dp to pixels using the display density, rounded; for example, 10dp at density 1.5 gives
 * 15.
 */
package com.bradaTia.apptools;

import android.content.Context;

public class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
