package com.Player.Source;

import java.util.Locale;

/**
 * Formats data rates for display.
 */
public class RateFormatter {
    /**
     * Bytes per second as text: below 1024 in B/s, else in KB/s with one decimal.
     */
    public static String format(int bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B/s";
        }
        return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
    }
}
