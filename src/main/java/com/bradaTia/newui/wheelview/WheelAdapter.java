package com.bradaTia.newui.wheelview;

/**
 * The items a wheel shows.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
