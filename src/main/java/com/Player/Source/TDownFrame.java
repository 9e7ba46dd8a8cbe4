package com.Player.Source;

/**
 * A chunk of a recording being downloaded; DownOver is 1 after the last chunk.
 */
public class TDownFrame {
    public byte[] iData;
    public int iLen;
    public int DownOver;
}
