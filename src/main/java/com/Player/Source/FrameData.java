package com.Player.Source;

/**
 * A frame of a downloaded file queued for decoding.
 */
public class FrameData {
    public int type;
    public int keyFrame;
    public byte[] data;
    public int videoTimestamp;
    public int audioTimestamp;
    public int cts;
    public int seq;
}
