package com.stream;

import com.Player.Source.Date_Time;
import com.Player.Source.TMp4FileInfo;
import com.Player.Source.TSourceFrame;

import java.nio.ByteBuffer;

/**
 * JNI access to the SDK's MP4 demuxer, used to play local recordings: prepare a file, play it
 * and read its frames into caller buffers.
 */
public class Mp4StreamParser {
    static {
        System.loadLibrary("Chixiaoffmpeg");
    }

    /** Opens the file; a result of 0 or less is a failure. */
    public native int prepare(String path, int offset, String userName, String password, int mode, int track);

    public native int play();

    public native void pause();

    public native void resume();

    public native void stop();

    public native void release();

    /** Speed in percent of real time. */
    public native int setPlaySpeed(int speed);

    public native void seek(int position, int length, int mode);

    public native void seekToTime(Date_Time time);

    public native void setRange(int start, int end, int mode);

    /** Reads the next video frame into buffer; null at the end. */
    public native TSourceFrame readVideoFrame(ByteBuffer buffer);

    /** Reads the next audio frame into buffer; null at the end. */
    public native TSourceFrame readAudioFrame(ByteBuffer buffer);

    public native TMp4FileInfo getFileInfo(String path);

    public native int getTotalFrames();

    public native int getTrackCount();

    public native int getChannelCount();

    public native int getErrorCode();
}
