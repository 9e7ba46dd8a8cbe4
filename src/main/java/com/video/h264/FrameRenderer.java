package com.video.h264;

import android.graphics.Bitmap;

import app.probe.Counters;

import java.nio.ByteBuffer;

/**
 * Turns encoded video frames into bitmaps through a FrameDecoder, converting each picture to
 * RGB565.
 */
class FrameRenderer {
    private final FrameDecoder decoder;
    private ByteBuffer in = ByteBuffer.allocate(256 * 1024);
    private ByteBuffer yuv = ByteBuffer.allocate(1920 * 1088 * 3 / 2);

    FrameRenderer(FrameDecoder decoder) {
        this.decoder = decoder;
    }

    /**
     * The picture the frame completes, or null while the decoder has none.
     */
    Bitmap decode(byte[] data, int length) {
        if (in.capacity() < length) {
            in = ByteBuffer.allocate(length);
        }
        in.clear();
        in.put(data, 0, length);
        Counters picture = decoder.decodeFrame(in, length, yuv, yuv.capacity());
        int width = picture.height;
        int height = picture.frameCount;
        if (picture.width <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        if (yuv.capacity() < width * height * 3 / 2) {
            yuv = ByteBuffer.allocate(width * height * 3 / 2);
        }
        ByteBuffer rgb = ByteBuffer.allocate(width * height * 2);
        decoder.toRgb(rgb, rgb.capacity());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.copyPixelsFromBuffer(rgb);
        return bitmap;
    }

    void release() {
        decoder.release();
    }
}
