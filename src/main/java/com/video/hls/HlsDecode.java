package com.video.hls;

import app.camera.device.PlayerController;
import com.Player.Source.HlsMediaInfo;
import com.Player.Source.TSourceFrame;

/**
 * JNI access to the SDK's HLS demuxer: opens a stream by URL and hands out its audio and video
 * frames.
 */
public class HlsDecode {
    static {
        System.loadLibrary("Chixiaoffmpeg");
    }

    private long handle;

    /**
     * Opens url; getHandle() is 0 when the stream could not be opened.
     */
    public static HlsDecode create(PlayerController controller, String url) {
        HlsDecode decode = new HlsDecode();
        decode.handle = decode.open(url);
        return decode;
    }

    public long getHandle() {
        return handle;
    }

    public static native void openFFmpegLog(int enable);

    private native long open(String url);

    public native HlsMediaInfo getMediaInfo();

    public native int getChannelNumber();

    public native TSourceFrame readVideoFrame();

    public native TSourceFrame readAudioFrame();

    public native void seek(int seconds);
}
