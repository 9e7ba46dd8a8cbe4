package com.video.h264;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.camera.device.PlayerController;

import java.nio.ByteBuffer;

/**
 * Sends what the phone's microphone hears to the device of a PlayerController while talking:
 * G.711 A-law, 8000 Hz mono, the sound the cameras take, 40 ms a frame.
 */
public class VoiceRecorder {
	private static final int SAMPLE_RATE = 8000;
	private static final int FRAME_SAMPLES = 320;
	private volatile Thread thread;

	public void start(final PlayerController controller) {
		Thread recorder = new Thread("VoiceRecorder") {
			@Override
			public void run() {
				int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT, Math.max(size, FRAME_SAMPLES * 4));
				if (record.getState() != AudioRecord.STATE_INITIALIZED) {
					record.release();
					return;
				}
				record.startRecording();
				short[] pcm = new short[FRAME_SAMPLES];
				ByteBuffer voice = ByteBuffer.allocate(FRAME_SAMPLES);
				while (thread == this) {
					int read = record.read(pcm, 0, FRAME_SAMPLES);
					for (int i = 0; i < read; i++) {
						voice.put(i, pcmToAlaw(pcm[i]));
					}
					if (read > 0) {
						controller.sendTalkAudio(voice, read, 1);
					}
				}
				record.stop();
				record.release();
			}
		};
		thread = recorder;
		recorder.start();
	}

	public void stop() {
		thread = null;
	}

	/** One 16-bit sample to A-law (ITU-T G.711), the inverse of AudioPlayer.alawToPcm. */
	static byte pcmToAlaw(short pcm) {
		int sign = pcm >= 0 ? 0x80 : 0;
		int value = Math.min(Math.abs((int) pcm), 32635) >> 3;
		int segment = 0;
		while (segment < 7 && value >= (32 << segment)) {
			segment++;
		}
		int mantissa = segment == 0 ? value >> 1 : (value >> segment) & 0x0F;
		return (byte) ((sign | segment << 4 | mantissa) ^ 0x55);
	}
}
