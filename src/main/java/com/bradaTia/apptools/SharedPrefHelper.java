/*
 * Reads and writes typed values in the preferences file named by AppConfig2.PREFS_NAME through one
 * SharedPreferences instance held in a static field. Whichever method runs first opens the file
 * with its context, and every later call reuses that instance and ignores its context argument.
 * Getters return def when the key is absent. Setters use apply(), which updates the in-memory
 * values at once and saves to disk in the background, so a read right after a write already sees
 * the new value.
 */
package com.bradaTia.apptools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {
    /**
     * Null until the first call of any method, and never reset afterwards.
     */
    private static SharedPreferences prefs; // static to be shared at application level
    public static final String PREFS_NAME = AppConfig2.PREFS_NAME;

    public static boolean getPrefBoolean(final Context context, final String key, final boolean def) {
        // Each method repeats this lazy open, so no call order is required.
        if(prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        // A key stored under another type throws ClassCastException here, and nothing in this
        // class catches it; the same holds for the other getters.
        boolean b = prefs.getBoolean(key, def);
        return b;
    }

    public static float getPrefFloat(final Context context, final String key, final float def) {
        if(prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        float f = prefs.getFloat(key, def);

        return f;
    }

    public static int getPrefInt(final Context context, final String key, final int def) {
        if(prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        int i = prefs.getInt(key, def);

        return i;
    }

    public static long getPrefLong(final Context context, final String key, final long def) {
        if(prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        long l = prefs.getLong(key, def);

        return l;
    }

    public static String getPrefString(final Context context, final String key, final String def) {
        if(prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        String s = prefs.getString(key, def);

        return s;
    }
    public static void putPrefFloat(final Context ctx, final String key, final float value) {
        if(prefs == null)
            prefs = ctx.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        // apply() returns no result, so a failed disk write is not reported to the caller.
        prefs.edit().putFloat(key, value).apply();

    }
    public static void putPrefInt(final Context ctx, final String key, final int value) {
        if(prefs == null)
            prefs = ctx.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        prefs.edit().putInt(key, value).apply();

    }
    public static void putPrefLong(final Context ctx, final String key, final long value) {
        if(prefs == null)
            prefs = ctx.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        prefs.edit().putLong(key, value).apply();

    }

    public static void putPrefString(final Context ctx, final String key, final String value) {
        if(prefs == null)
            prefs = ctx.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        // Passing a null value removes the key, as SharedPreferences.Editor.putString does.
        prefs.edit().putString(key, value).apply();

    }
    public static void putPrefBoolean(final Context ctx, final String key, final boolean value) {
        if(prefs == null)
            prefs = ctx.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).apply();

    }
}
