package com.video.h264;

/**
 * Listener a player holds for its decoder.
 */
public interface DecoderListener {
}
