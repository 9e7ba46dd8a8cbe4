package com.Player.Source;

/**
 * What an opened HLS stream holds: iRet > 0 is an open error, iMediaTime the length in seconds.
 */
public class HlsMediaInfo {
    public int iRet;
    public boolean bHaveAudio;
    public boolean bHaveVideo;
    public int iMediaTime;
}
