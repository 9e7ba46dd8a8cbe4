package com.video.h264;

import com.Player.Source.FrameData;

import java.util.List;

/**
 * Plays the audio frames a downloader appends to a list. It ends once endOfStream is set and the
 * list is used up.
 */
public class AudioDecodeThread extends Thread {
    public interface AudioEndCallback {
        void onEnd();
    }

    public volatile boolean running = true;
    public volatile boolean paused;
    public volatile boolean endOfStream;

    private final List<FrameData> frames;
    private final AudioEndCallback callback;

    public AudioDecodeThread(List<FrameData> frames, AudioEndCallback callback) {
        this.frames = frames;
        this.callback = callback;
    }

    @Override
    public void run() {
        AudioPlayer player = new AudioPlayer();
        while (running) {
            FrameData frame = paused ? null : FrameQueue.take(frames);
            if (frame == null) {
                if (endOfStream && !paused && frames.isEmpty()) {
                    break;
                }
                FrameQueue.pause(10);
                continue;
            }
            player.play(frame.data, frame.data.length);
        }
        running = false;
        player.release();
        callback.onEnd();
    }
}
