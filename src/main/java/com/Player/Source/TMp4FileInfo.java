package com.Player.Source;

/**
 * Facts of a local MP4 file: duration, frame count and rate, picture size.
 */
public class TMp4FileInfo {
    public int duration;
    public int frameCount;
    public int frameRate;
    public int width;
    public int height;
}
