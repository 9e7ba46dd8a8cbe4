package com.video.h264;

/**
 * Callback a player hands to its decoder.
 */
public interface CameraCore {
}
