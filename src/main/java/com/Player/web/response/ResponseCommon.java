package com.Player.web.response;

import com.Player.web.websocket.Header;

/**
 * Reply that carries only its result code. isLocalLogin is set by the client on the reply to a
 * login made in local mode.
 */
public class ResponseCommon {
    public Header header;
    public boolean isLocalLogin;
}
