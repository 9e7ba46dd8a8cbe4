package com.video.h264;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.Player.Source.FrameData;

import java.util.List;

/**
 * Decodes the video frames a downloader appends to a list and shows them in an ImageView, paced
 * by their time stamps. It ends once endOfStream is set and the list is used up.
 */
public class VideoDecodeThread extends Thread {
    public interface VideoEndCallback {
        void onEnd();
    }

    public volatile boolean running = true;
    public volatile boolean paused;
    public volatile boolean endOfStream;

    private final List<FrameData> frames;
    private final ImageView view;
    private final VideoEndCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameRenderer renderer;

    public VideoDecodeThread(List<FrameData> frames, ImageView view, VideoEndCallback callback) {
        this.frames = frames;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void run() {
        FrameDecoder decoder = new ChixiaoVideoDecode();
        decoder.init();
        synchronized (this) {
            renderer = new FrameRenderer(decoder);
        }
        long lastTimestamp = -1;
        long lastShown = 0;
        while (running) {
            FrameData frame = paused ? null : FrameQueue.take(frames);
            if (frame == null) {
                if (endOfStream && !paused && frames.isEmpty()) {
                    break;
                }
                FrameQueue.pause(10);
                continue;
            }
            final Bitmap picture = renderer.decode(frame.data, frame.data.length);
            if (picture == null) {
                continue;
            }
            if (lastTimestamp >= 0 && frame.videoTimestamp > lastTimestamp) {
                FrameQueue.pause(frame.videoTimestamp - lastTimestamp - (System.currentTimeMillis() - lastShown));
            }
            lastTimestamp = frame.videoTimestamp;
            lastShown = System.currentTimeMillis();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    view.setImageBitmap(picture);
                }
            });
        }
        running = false;
        release();
        callback.onEnd();
    }

    /** Frees the decoder. */
    public synchronized void release() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }
}
