package com.Player.Source;

/**
 * Told the result of opening the talk channel.
 */
public interface TalkCallback {
    void onResult(int result);
}
