/*
 * Shows the first length entries of an array on the wheel as strings.
 */
package com.bradaTia.newui.wheelview;

/**
 * The first length items of an array.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;
	private final int length;

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return length;
	}

	@Override
	public String getItem(int index) {
		// Indexes outside 0 to length - 1 give null, and the wheel skips a null item when drawing.
		if (index < 0 || index >= length) {
			return null;
		}
		// String.valueOf turns a null entry into the text "null".
		return String.valueOf(items[index]);
	}
}
