package com.Player.Source;

/**
 * The narrow date and time of the SDK playback calls: year and month in shorts, the rest in bytes,
 * minsecond the milliseconds.
 */
public class Date_Time {
    public short year;
    public short month;
    public byte day;
    public byte hour;
    public byte minute;
    public byte second;
    public int minsecond;
}
