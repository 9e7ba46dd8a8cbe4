/*
 * Converts bitmap pixels into one byte array: a full-size Y plane followed by a half-resolution
 * plane of interleaved U and V pairs in NV12 order.
 */
package app.log;

import android.graphics.Bitmap;

public class YuvConverter {



    public static byte[] bitmapToYuv(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        return argbToYuv420(argb, width, height);
    }

    public static byte[] argbToYuv420(int[] argb, int width, int height) {
        int frameSize = width * height;
        // Rounds an odd width up to even so that every chroma row holds whole U,V pairs; for
        // example, width 3 and height 3 give a stride of 4 and 9 + 2*4 = 17 bytes.
        int chromaStride = width + (width & 1);
        int chromasize = frameSize + ((height + 1) / 2) * chromaStride;
        byte[] yuv = new byte[chromasize];

        int Y = 0, U = 0, V = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int index = j * width + i;
                // Alpha is masked off and ignored.
                int B = argb[index] & 0x00ffffff;
                int R = (B >> 16) & 0xff;
                int G = (B >> 8) & 0xff;
                B = (B) & 0xff;
                // Integer BT.601 studio-range coefficients, after which Y is clamped to 16..255
                // and U and V to 0..255.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                Y = Y < 16 ? 16 : (Y > 255 ? 255 : Y);
                U = U < 0 ? 0 : (U > 255 ? 255 : U);
                V = V < 0 ? 0 : (V > 255 ? 255 : V);

                yuv[index] = (byte) Y;
                // All pixels of a 2x2 block write the same U,V slot, so the last one in scan
                // order, the bottom-right pixel, wins.
                yuv[frameSize + (j >> 1) * chromaStride + (i & ~1) + 0] = (byte) U;
                yuv[frameSize + (j >> 1) * chromaStride + (i & ~1) + 1] = (byte) V;
            }
        }
        return yuv;
    }

}
