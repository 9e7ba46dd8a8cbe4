package com.Player.Source;

/**
 * Default listener for all players.
 */
public interface GlobalListener {
}
