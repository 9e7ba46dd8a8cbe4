package stubs.camera;

import app.mp4.writer.Mp4Muxer;

import com.video.h264.ChixiaoMakeMP4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the native MP4 maker behind com.video.h264.ChixiaoMakeMP4: the H.264 Annex-B file
 * a recording wrote is put into an MP4 by the project's own Mp4Muxer, one sample a frame at the
 * given frame rate. Audio is left out. The ffmpeg call takes the commands Mp4Writer builds
 * ("-r" rate, "-i" inputs, output last), runs on its own thread like the native one and reports
 * through ChixiaoMakeMP4.ffmpeg_callback.
 */
@Implements(ChixiaoMakeMP4.class)
public class ShadowChixiaoMakeMP4 {
    private static final int DEFAULT_RATE = 1000 / H264Stream.FRAME_MS;

    /** 0 when the MP4 was written. */
    static int mux(String h264File, String mp4File, int frameRate) {
        try {
            H264Stream stream = H264Stream.read(new File(h264File));
            Mp4Muxer muxer = new Mp4Muxer();
            if (stream.frames.isEmpty() || !muxer.open(stream.width, stream.height, frameRate > 0 ? frameRate : DEFAULT_RATE, mp4File + ".raw")) {
                return -1;
            }
            for (byte[] frame : stream.frames) {
                muxer.writeFrame(frame.clone());
            }
            return muxer.saveTo(mp4File) ? 0 : -1;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /** Mp4Writer passes the video file first, the MP4's path fifth and the frame rate last. */
    @Implementation
    protected static int writemp4Ex(String in_h264_file_a, String in_aac_file_b, String out_mp4_file, String info_data,
            String un_info_data_size, int makeFlag) {
        return mux(in_h264_file_a, un_info_data_size, makeFlag);
    }

    @Implementation
    protected static int writemp4ExEx(String in_h264_file_a, String in_aac_file_b, String out_mp4_file, String info_data,
            String un_info_data_size, int makeFlag) {
        return mux(in_h264_file_a, un_info_data_size, makeFlag);
    }

    @Implementation
    protected static int ffmpegExecute(int argc, final String[] argv) {
        int rate = 0;
        String input = null;
        for (int i = 1; i + 1 < argc; i++) {
            if ("-r".equals(argv[i])) {
                rate = Integer.parseInt(argv[++i]);
            } else if ("-i".equals(argv[i]) && input == null) {
                input = argv[++i];
            }
        }
        final String video = input;
        final int frameRate = rate;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChixiaoMakeMP4.ffmpeg_callback(video == null ? -1 : mux(video, argv[argc - 1], frameRate));
            }
        }, "ffmpeg").start();
        return 0;
    }
}
