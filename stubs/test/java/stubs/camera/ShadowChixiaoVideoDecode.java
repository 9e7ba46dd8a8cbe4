package stubs.camera;

import com.video.h264.ChixiaoVideoDecode;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native H.264 decoder behind com.video.h264.ChixiaoVideoDecode: each handle is
 * a pure-Java decoder (JCodec's H264Decoder) that takes one Annex-B frame at a time and keeps the
 * last picture for the YUV and RGB calls. Decoder types 4 and 6 are H.265, which it does not
 * decode (every frame gives 0).
 */
@Implements(ChixiaoVideoDecode.class)
public class ShadowChixiaoVideoDecode {
    private static final Map<Long, Decoder> decoders = new HashMap<>();
    private static long nextHandle = 1;

    private static final class Decoder {
        final boolean h264;
        final H264Decoder decoder = new H264Decoder();
        byte[][] buffers;
        Picture picture;

        Decoder(boolean h264) {
            this.h264 = h264;
        }

        /** Decodes one frame; the picture's I420 byte size, or 0 when no picture came out. */
        int decode(byte[] in, int len) {
            if (!h264 || in == null || len <= 0) {
                return 0;
            }
            ByteBuffer frame = ByteBuffer.wrap(in, 0, len);
            try {
                if (hasSps(in, len)) {
                    Size size = decoder.getCodecMeta(frame.duplicate()).getSize();
                    if (picture == null || picture.getWidth() < size.getWidth() || picture.getHeight() < size.getHeight()) {
                        buffers = Picture.create((size.getWidth() + 15) & ~15, (size.getHeight() + 15) & ~15, ColorSpace.YUV420J).getData();
                    }
                }
                if (buffers == null) {
                    return 0;
                }
                Picture p = decoder.decodeFrame(frame, buffers);
                if (p == null) {
                    return 0;
                }
                picture = p;
            } catch (RuntimeException e) {
                return 0;
            }
            return width() * height() * 3 / 2;
        }

        int width() {
            return picture == null ? 0 : picture.getCroppedWidth();
        }

        int height() {
            return picture == null ? 0 : picture.getCroppedHeight();
        }

        /** The picture as I420 (Y, then U, then V planes, no padding); false if out is too small. */
        boolean yuv(byte[] out) {
            int w = width(), h = height();
            if (picture == null || out == null || out.length < w * h * 3 / 2) {
                return false;
            }
            int pos = 0;
            for (int plane = 0; plane < 3; plane++) {
                int pw = plane == 0 ? w : w / 2, ph = plane == 0 ? h : h / 2;
                byte[] data = picture.getPlaneData(plane);
                int stride = picture.getPlaneWidth(plane);
                for (int y = 0; y < ph; y++) {
                    for (int x = 0; x < pw; x++) {
                        // JCodec keeps samples as value - 128.
                        out[pos++] = (byte) (data[y * stride + x] + 128);
                    }
                }
            }
            return true;
        }

        /** The picture as RGB565, two bytes a pixel, low byte first; the byte count or 0. */
        int rgb565(byte[] out) {
            int w = width(), h = height();
            if (picture == null || out == null || out.length < w * h * 2) {
                return 0;
            }
            byte[] ys = picture.getPlaneData(0), us = picture.getPlaneData(1), vs = picture.getPlaneData(2);
            int ys0 = picture.getPlaneWidth(0), cs = picture.getPlaneWidth(1);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int yy = ys[y * ys0 + x] + 128;
                    int u = us[(y / 2) * cs + x / 2];
                    int v = vs[(y / 2) * cs + x / 2];
                    int r = clamp(yy + (int) (1.402 * v));
                    int g = clamp(yy - (int) (0.344 * u + 0.714 * v));
                    int b = clamp(yy + (int) (1.772 * u));
                    int pixel = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
                    int i = (y * w + x) * 2;
                    out[i] = (byte) pixel;
                    out[i + 1] = (byte) (pixel >> 8);
                }
            }
            return w * h * 2;
        }

        private static int clamp(int c) {
            return c < 0 ? 0 : Math.min(c, 255);
        }

        private static boolean hasSps(byte[] in, int len) {
            for (int i = 0; i + 3 < len; i++) {
                if (in[i] == 0 && in[i + 1] == 0 && in[i + 2] == 1 && (in[i + 3] & 0x1f) == 7) {
                    return true;
                }
            }
            return false;
        }
    }

    private static synchronized long open(int type) {
        long h = nextHandle++;
        decoders.put(h, new Decoder(type != 4 && type != 6));
        return h;
    }

    private static synchronized Decoder decoder(long h) {
        return decoders.get(h);
    }

    @Implementation
    protected static long L264Decode_Init() {
        return open(0);
    }

    @Implementation
    protected static long L264Decode_InitEx(int aDecodeThreadCount) {
        return open(0);
    }

    @Implementation
    protected static long L264Decode_InitExEx(int aDecodeThreadCount, int type) {
        return open(type);
    }

    @Implementation
    protected static synchronized int L264Decode_End(long aInst) {
        return decoders.remove(aInst) != null ? 0 : -1;
    }

    /** Greater than 0 when a picture came out; it is also written to aDstYuv as I420 when that fits. */
    @Implementation
    protected static int L264Decode_DecodeFrame(long aInst, byte[] InFrame, int aInFrameSize, byte[] aDstYuv, int DstStride,
            int timestamp) {
        Decoder d = decoder(aInst);
        if (d == null) {
            return -1;
        }
        synchronized (d) {
            int n = d.decode(InFrame, aInFrameSize);
            if (n > 0) {
                d.yuv(aDstYuv);
            }
            return n;
        }
    }

    @Implementation
    protected static int L264Decode_DecodeFrameEx(long aInst, byte[] InFrame, int aInFrameSize) {
        Decoder d = decoder(aInst);
        if (d == null) {
            return -1;
        }
        synchronized (d) {
            return d.decode(InFrame, aInFrameSize);
        }
    }

    @Implementation
    protected static int GetPictureWidth(long aInst) {
        Decoder d = decoder(aInst);
        return d == null ? 0 : d.width();
    }

    @Implementation
    protected static int GetPictureHeight(long aInst) {
        Decoder d = decoder(aInst);
        return d == null ? 0 : d.height();
    }

    @Implementation
    protected static void L264GetYUV(long aInst, byte[] aYUV) {
        Decoder d = decoder(aInst);
        if (d != null) {
            synchronized (d) {
                d.yuv(aYUV);
            }
        }
    }

    /** RGB565 whatever the type asked; the byte count. */
    @Implementation
    protected static int L264YUV2RGB(long aInst, byte[] aRGB, int type) {
        Decoder d = decoder(aInst);
        if (d == null) {
            return 0;
        }
        synchronized (d) {
            return d.rgb565(aRGB);
        }
    }
}
