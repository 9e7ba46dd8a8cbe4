package com.bradaTia.database;

/**
 * Changes of the play canvases, by canvas index. Live view and playback each listen for the
 * changes their layout reports, so every method does nothing unless overridden.
 */
public interface PlayStateCallback {
	default void onStateChanged(int index, int state, String deviceId, String title, int pageCount) {
	}

	default void onPlayingChanged(int index, boolean playing) {
	}

	default void onAudioChanged(int index, boolean on) {
	}

	default void onTalkChanged(int index, boolean talking) {
	}

	default void onLockChanged(int index, boolean locked) {
	}

	default void onQualityChanged(int index, int quality) {
	}

	default void onScaleChanged(int index, boolean scaled) {
	}

	default void onRecordStateChanged(int index, int recordState) {
	}

	default void onRecordingChanged(int index, boolean recording) {
	}

	default void onPauseChanged(int index, boolean paused) {
	}

	default void onShowChanged(int index, boolean shown) {
	}

	default void onPlayInfoChanged(int index, int channel, String key, String info, int value) {
	}

	default void onSoundChanged(int index, boolean on) {
	}

	default void onLoadingChanged(int index, boolean loading) {
	}

	default void onRecordChanged(int index, boolean recording) {
	}

	default void onPlayStateChanged(int index, boolean playing) {
	}

	default void onProgressChanged(int index, int progress) {
	}
}
