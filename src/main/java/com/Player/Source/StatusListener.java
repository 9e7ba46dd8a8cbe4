package com.Player.Source;

/**
 * Listener a player holds for its status.
 */
public interface StatusListener {
}
