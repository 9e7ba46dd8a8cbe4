package com.Player.Source;

import java.util.Locale;

/**
 * Formats play positions.
 */
public class TimeUtil {
    /**
     * Seconds as mm:ss, or h:mm:ss from one hour on.
     */
    public static String formatTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
