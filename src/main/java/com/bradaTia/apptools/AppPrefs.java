/*
 * Stores and reads single typed values under string keys in one private preferences file named by
 * SETTINGS_FILE, which every method here uses. The long, string and boolean getters open the file
 * through a context created for the app's own package, and they return a fixed fallback instead of
 * defValue if anything throws. The int getter and all setters use the given context directly and
 * let exceptions reach the caller. Setters write with commit(), so each call blocks until the
 * value is saved, and its success result is discarded.
 */
package com.bradaTia.apptools;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
	public static final String SETTINGS_FILE = "LOCAL_SETTINGS";
	/**
	 * Key names for callers; nothing in this class reads them itself.
	 */
	public static final String SP_DAY_KEY = "SP_DAY", SP_MONTH_KEY = "SP_MONTH",
			SP_HISTORY_KEY = "SP_HISTORY";
	public static final String DAY_KEY = "DAY", MONTH_KEY = "MONTH";

	public static long getSharedLong(Context ctx, String key, long defValue) {
		// Starts at 0, so any exception, including a ClassCastException when the key holds a
		// non-long value, yields 0 rather than defValue.
		long longValue = 0;
		try {
			Context ctx2 = ctx.createPackageContext(ctx.getPackageName(),
					Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences prefs = ctx2.getSharedPreferences(
					AppPrefs.SETTINGS_FILE, Context.MODE_PRIVATE);
			longValue = prefs.getLong(key, defValue);
		} catch (Exception ex) {
			return longValue;
		}
		return longValue;
	}

	/**
	 * Unlike the long, string and boolean getters, this one lets a key stored as another type
	 * throw ClassCastException to the caller.
	 */
	public static int getSharedInt(Context ctx, String key, int defValue) {
	    SharedPreferences prefs = ctx.getSharedPreferences(AppPrefs.SETTINGS_FILE, 
	            Context.MODE_PRIVATE);
	    return prefs.getInt(key, defValue);
	}

	public static String getSharedString(Context ctx, String key, String defValue) {
		// Any exception yields an empty string rather than defValue.
		String stringValue = "";
		try {
			Context ctx2 = ctx.createPackageContext(ctx.getPackageName(),
					Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences prefs = ctx2.getSharedPreferences(
					AppPrefs.SETTINGS_FILE, Context.MODE_PRIVATE);
			stringValue = prefs.getString(key, defValue);
		} catch (Exception ex) {
			return stringValue;
		}
		return stringValue;
	}

	public static boolean getSharedBoolean(Context ctx, String key, boolean defValue) {
		try {
			Context ctx2 = ctx.createPackageContext(ctx.getPackageName(),
					Context.CONTEXT_IGNORE_SECURITY);
			SharedPreferences prefs = ctx2.getSharedPreferences(
					AppPrefs.SETTINGS_FILE, Context.MODE_PRIVATE);
			return prefs.getBoolean(key, defValue);
		} catch (Exception ex) {
			// Falls back to false even when defValue is true.
			return false;
		}
	}

	public static void putSharedInt(Context ctx, String key, int value) {
        SharedPreferences prefs = ctx.getSharedPreferences(AppPrefs.SETTINGS_FILE, 
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit(); 
        editor.putInt(key, value);
        editor.commit();
	}

	public static void putSharedLong(Context ctx, String key, long value) {
		 SharedPreferences prefs = ctx.getSharedPreferences(AppPrefs.SETTINGS_FILE, 
		         Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = prefs.edit();
		 editor.putLong(key, value);
		 editor.commit();
	}

	public static void putSharedString(Context ctx, String key, String value) {
	    SharedPreferences prefs = ctx.getSharedPreferences(AppPrefs.SETTINGS_FILE,
	            Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(key, value);
	    editor.commit();
	}

	public static void putSharedBoolean(Context ctx, String key, boolean value) {
		SharedPreferences prefs = ctx.getSharedPreferences(AppPrefs.SETTINGS_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
