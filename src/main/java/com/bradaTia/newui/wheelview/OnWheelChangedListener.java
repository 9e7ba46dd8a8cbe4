package com.bradaTia.newui.wheelview;

/**
 * Told when the wheel's current item changes, with the old and the new index.
 */
public interface OnWheelChangedListener {
	void onChanged(Eye0823WheelView wheel, int oldValue, int newValue);
}
