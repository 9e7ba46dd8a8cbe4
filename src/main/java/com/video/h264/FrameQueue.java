package com.video.h264;

import com.Player.Source.FrameData;

import java.util.List;

/**
 * The frame list a downloader fills and a decode thread empties.
 */
final class FrameQueue {
    private FrameQueue() {
    }

    /** Removes and returns the oldest frame, or null when there is none. */
    static FrameData take(List<FrameData> frames) {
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
