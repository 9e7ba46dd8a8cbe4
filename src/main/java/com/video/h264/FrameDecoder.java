package com.video.h264;

import app.probe.Counters;

import java.nio.ByteBuffer;

/**
 * A software video decoder: frames in, YUV or RGB pictures out. In the Counters it returns,
 * decodeFrame puts the decode result in width and the picture width and height in height and
 * frameCount.
 */
public interface FrameDecoder {
    int init();

    int initWithType(int type);

    void release();

    Counters decodeFrame(ByteBuffer inBuffer, int inLen, ByteBuffer outBuffer, int outLen);

    int decodeFrameEx(ByteBuffer videoBuffer, int videoLen);

    Counters getYuv(ByteBuffer outBuffer);

    Counters toRgb(ByteBuffer rgbBuffer, int rgbLen);

    int getWidth();

    int getHeight();

    void setCpuCount(int count);

    void setLogEnabled(boolean enabled);
}
