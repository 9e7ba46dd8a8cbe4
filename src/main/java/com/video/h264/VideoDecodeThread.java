/*
 * Runs frames from a shared list through a lazily built ChixiaoVideoDecode and FrameRenderer. It
 * sleeps so pictures keep the spacing of their videoTimestamp values, then posts each bitmap to
 * the ImageView on the main thread. The renderer is guarded by this object's lock, so release can
 * run from another thread; finish frees it before the callback runs.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.Player.Source.FrameData;

import java.util.List;

/**
 * Decodes the video frames a downloader appends to a list and shows them in an ImageView, paced
 * by their time stamps.
 */
public class VideoDecodeThread extends FrameQueueThread {
    public interface VideoEndCallback {
        void onEnd();
    }

    private final ImageView view;
    private final VideoEndCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameRenderer renderer;
    private long lastTimestamp = -1;
    private long lastShown;

    public VideoDecodeThread(List<FrameData> frames, ImageView view, VideoEndCallback callback) {
        super(frames);
        this.view = view;
        this.callback = callback;
    }

    @Override
    void play(FrameData frame) {
        FrameRenderer current;
        // Only the creation and the copy into current happen under the lock; decoding runs outside
        // it.
        synchronized (this) {
            if (renderer == null) {
                FrameDecoder decoder = new ChixiaoVideoDecode();
                decoder.init();
                renderer = new FrameRenderer(decoder);
            }
            current = renderer;
        }
        final Bitmap picture = current.decode(frame.data, frame.data.length);
        if (picture == null) {
            return;
        }
        // For stamps 40 apart with 15 ms spent since the last picture, the thread sleeps 25 ms. If
        // more time than the gap has already passed, pause gets zero or less and returns at once.
        // The first frame, or one whose stamp is not ahead of the last, is shown without waiting.
        if (lastTimestamp >= 0 && frame.videoTimestamp > lastTimestamp) {
            pause(frame.videoTimestamp - lastTimestamp - (System.currentTimeMillis() - lastShown));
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

    @Override
    void finish() {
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
