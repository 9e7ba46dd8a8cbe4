package com.video.h264;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Turns encoded video frames into bitmaps through a FrameDecoder, converting each picture to
 * RGB565.
 */
class FrameRenderer {
    private final FrameDecoder decoder;
    private ByteBuffer in = ByteBuffer.allocate(256 * 1024);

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
        // The picture stays in the decoder until toRgb, so no YUV copy of unknown size is made.
        int result = decoder.decodeFrameEx(in, length);
        int width = decoder.getWidth();
        int height = decoder.getHeight();
        if (result <= 0 || width <= 0 || height <= 0) {
            return null;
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
