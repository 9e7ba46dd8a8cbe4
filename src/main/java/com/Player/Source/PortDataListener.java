package com.Player.Source;

/**
 * Receives the data and state changes of a P2P port.
 */
public interface PortDataListener {
    void onPortData(long hPort, int type, byte[] data, int length);

    void onPortState(long hPort, int state, long lParam, int iParam);
}
