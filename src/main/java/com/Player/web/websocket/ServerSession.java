package com.Player.web.websocket;

import com.Player.web.response.ResponseServer;

/**
 * What the cloud told this client about its servers; responseServer stays null until the
 * best-server request has been answered with 200.
 */
public class ServerSession {
    public ResponseServer responseServer;
}
