package com.Player.Source;

/**
 * Told when local recording starts or stops, with the file path.
 */
public interface RecordListener {
    void onRecordStateChanged(boolean recording, String path);
}
