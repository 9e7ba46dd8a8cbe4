package com.bradaTia.helper.storage.prefs;

import android.content.Context;

import com.bradaTia.apptools.AppPrefs;

import java.util.Calendar;

/**
 * The traffic totals kept in AppPrefs: today's and this month's start again when the day or
 * the month they were counted in is over.
 */
public class TrafficTotals {

	public static void clearKeys(Context context) {
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
		int month = now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1;
		if (AppPrefs.getSharedInt(context, AppPrefs.DAY_KEY, 0) != day) {
			AppPrefs.putSharedLong(context, AppPrefs.SP_DAY_KEY, 0L);
			AppPrefs.putSharedInt(context, AppPrefs.DAY_KEY, day);
		}
		if (AppPrefs.getSharedInt(context, AppPrefs.MONTH_KEY, 0) != month) {
			AppPrefs.putSharedLong(context, AppPrefs.SP_MONTH_KEY, 0L);
			AppPrefs.putSharedInt(context, AppPrefs.MONTH_KEY, month);
		}
	}
}
