package com.Player.Source;

/**
 * Told the protocol version of a device after each connect.
 */
public interface DevVersionListener {
    void onDevVersion(int devVerNo);
}
