package com.Player.Source;

import java.io.Serializable;
import java.util.Locale;

/**
 * Date and time as the SDK passes it, one int per field (month 1-12).
 */
public class TDateTime implements Serializable {
    public int iYear;
    public int iMonth;
    public int iDay;
    public int iHour;
    public int iMinute;
    public int iSecond;

    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", iYear, iMonth, iDay, iHour, iMinute, iSecond);
    }
}
