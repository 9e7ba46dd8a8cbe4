package com.video.h264;

import com.Player.Source.FrameData;

import java.util.List;

/**
 * Takes the frames a downloader appends to a list, oldest first, and hands each to play. It ends
 * once endOfStream is set and the list is used up, or when running is cleared.
 */
public abstract class FrameQueueThread extends Thread {
    public volatile boolean running = true;
    public volatile boolean paused;
    public volatile boolean endOfStream;

    private final List<FrameData> frames;

    FrameQueueThread(List<FrameData> frames) {
        this.frames = frames;
    }

    abstract void play(FrameData frame);

    /** Called once the thread ends, after running is cleared. */
    abstract void finish();

    @Override
    public void run() {
        while (running) {
            FrameData frame = paused ? null : take();
            if (frame == null) {
                if (endOfStream && !paused && frames.isEmpty()) {
                    break;
                }
                pause(10);
                continue;
            }
            play(frame);
        }
        running = false;
        finish();
    }

    private FrameData take() {
        synchronized (frames) {
            return frames.isEmpty() ? null : frames.remove(0);
        }
    }

    static void pause(long ms) {
        if (ms <= 0) {
            return;
        }
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
