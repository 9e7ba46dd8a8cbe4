package com.Player.web.websocket;

import android.content.Context;

/**
 * String preferences of the cloud client, kept in their own preference file.
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "websocket";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
