/*
 * Serves a wheel the integers minValue through maxValue inclusive, one per index, each formatted
 * with an optional String.format pattern or else as plain decimal.
 */
package com.bradaTia.newui.wheelview;

import java.util.Locale;

/**
 * The numbers from min to max, each written with the format (plain by default).
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// The count is inclusive, so 1 to 12 gives 12 items, and a max below min gives zero or
		// fewer.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// With "%02d" over 0..59, index 5 gives "05"; Locale.US keeps the digits ASCII on any
		// phone locale.
		return format != null ? String.format(Locale.US, format, value) : Integer.toString(value);
	}
}
