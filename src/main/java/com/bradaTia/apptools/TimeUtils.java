package com.bradaTia.apptools;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

	/**
	 * Seconds since midnight as "HH:mm"; 86400 (the end of a full-day plan) gives "24:00".
	 */
	public static String formatTime(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
	}

	public static int getCurrentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getCurrentMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	/** The phone's time zone, e.g. "Europe/Berlin". */
	public static String getTimeZoneId() {
		return TimeZone.getDefault().getID();
	}
}
