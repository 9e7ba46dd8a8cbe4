package com.Player.Source;

/**
 * Describes a frame read from a record download: its length, and downOver 1 when the download is
 * complete.
 */
public class TMediaFrameInfo {
    public int length;
    public int downOver;
}
