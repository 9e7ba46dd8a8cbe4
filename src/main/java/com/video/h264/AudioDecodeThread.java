/*
 * Drains a shared frame list on its own thread and hands each frame to one AudioPlayer, which
 * decodes A-law and plays it; once the loop ends, the player is freed before the caller's callback
 * runs.
 */
package com.video.h264;

import com.Player.Source.FrameData;

import java.util.List;

/**
 * Plays the audio frames a downloader appends to a list.
 */
public class AudioDecodeThread extends FrameQueueThread {
    public interface AudioEndCallback {
        void onEnd();
    }

    private final AudioEndCallback callback;
    private final AudioPlayer player = new AudioPlayer();

    public AudioDecodeThread(List<FrameData> frames, AudioEndCallback callback) {
        super(frames);
        this.callback = callback;
    }

    @Override
    void play(FrameData frame) {
        player.play(frame.data, frame.data.length);
    }

    @Override
    void finish() {
        player.release();
        callback.onEnd();
    }
}
