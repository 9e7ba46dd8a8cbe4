/*
 * Turns A-law bytes into 16-bit samples and streams them through one AudioTrack. The track is
 * created and started on the first play call and freed by release, and a later play builds a new
 * one.
 */
package com.video.h264;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays G.711 A-law audio, 8000 Hz mono, the audio the cameras send.
 */
class AudioPlayer {
    private static final int SAMPLE_RATE = 8000;
    private AudioTrack track;

    void play(byte[] data, int length) {
        if (track == null) {
            // The track buffer is never smaller than 2048 bytes, even when the platform minimum
            // is.
            int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048), AudioTrack.MODE_STREAM);
            track.play();
        }
        // Each A-law byte becomes exactly one sample, so length bytes write length shorts.
        short[] pcm = new short[length];
        for (int i = 0; i < length; i++) {
            pcm[i] = alawToPcm(data[i]);
        }
        track.write(pcm, 0, length);
    }

    void release() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }

    /** One A-law byte to a 16-bit sample (ITU-T G.711). */
    static short alawToPcm(byte alaw) {
        // XOR with 0x55 undoes the alternate-bit inversion; 0xD5 becomes 0x80, which is sign set,
        // segment 0 and mantissa 0, and decodes to +8.
        int value = (alaw ^ 0x55) & 0xFF;
        int segment = (value & 0x70) >> 4;
        int sample = (value & 0x0F) << 4;
        if (segment == 0) {
            sample += 8;
        } else {
            sample = (sample + 0x108) << (segment - 1);
        }
        return (short) ((value & 0x80) != 0 ? sample : -sample);
    }
}
