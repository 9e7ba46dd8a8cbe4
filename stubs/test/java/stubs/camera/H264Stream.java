package stubs.camera;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.Size;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in camera (see Cameras): an H.264 Annex-B file cut into the frames a camera
 * sends, one access unit each; the parameter sets travel with the key frame after them. Frames
 * are FRAME_MS apart.
 */
final class H264Stream {
    static final int FRAME_MS = 100;

    private static final Map<String, H264Stream> loaded = new HashMap<>();

    final List<byte[]> frames = new ArrayList<>();
    final List<Boolean> keys = new ArrayList<>();
    final int width, height;

    /** The stream of a data file, read once. */
    static synchronized H264Stream of(File file) {
        H264Stream stream = loaded.get(file.getPath());
        if (stream == null) {
            try {
                stream = read(file);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            loaded.put(file.getPath(), stream);
        }
        return stream;
    }

    static H264Stream read(File file) throws IOException {
        return new H264Stream(Files.readAllBytes(file.toPath()));
    }

    private H264Stream(byte[] data) {
        int frameStart = 0;
        boolean key = false;
        for (int i = 0; i + 3 < data.length; i++) {
            if (data[i] != 0 || data[i + 1] != 0 || data[i + 2] != 1) {
                continue;
            }
            int type = data[i + 3] & 0x1f;
            key |= type == 5;
            // A slice ends the access unit at the next start code.
            if (type == 1 || type == 5) {
                int end = nextStartCode(data, i + 3);
                frames.add(Arrays.copyOfRange(data, frameStart, end));
                keys.add(key);
                frameStart = end;
                key = false;
                i = end - 1;
            } else {
                i += 2;
            }
        }
        Size size = new H264Decoder().getCodecMeta(ByteBuffer.wrap(data)).getSize();
        width = size.getWidth();
        height = size.getHeight();
    }

    /** Where the start code (00 00 01 or 00 00 00 01) after from begins, or the data's end. */
    private static int nextStartCode(byte[] data, int from) {
        for (int i = from; i + 2 < data.length; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                return i > from && data[i - 1] == 0 ? i - 1 : i;
            }
        }
        return data.length;
    }

    int durationMs() {
        return frames.size() * FRAME_MS;
    }
}
