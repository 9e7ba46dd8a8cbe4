package com.Player.Source;

/**
 * Listener a player holds for its device.
 */
public interface PlayCallback {
}
