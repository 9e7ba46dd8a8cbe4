package com.Player.Source;

/**
 * Receives the JPEG thumbnails of recordings.
 */
public interface FileThumbListener {
    void onFileThumb(long hCamera, int channel, long time, byte[] jpeg, int length);
}
