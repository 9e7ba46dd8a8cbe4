package com.Player.Source;

/**
 * One audio or video frame read from a source: iData holds iLen bytes; EncodeType the codec,
 * Framekind the frame kind, iPTS the time stamp, dwPlayPos the play position, iStatue the source
 * state.
 */
public class TSourceFrame {
    public byte[] iData;
    public int iLen;
    public int EncodeType;
    public int Framekind;
    public int iPTS;
    public int iVideoWidth;
    public int iVideoHeight;
    public int dwPlayPos;
    public int iStatue;
}
