package com.Player.web.response;

import com.Player.web.websocket.Header;

/**
 * Reply to the best-server request: where payment pages and uploads are served.
 */
public class ResponseServer {
    public Header header;
    public Body body;

    public static class Body {
        public String pay_ip;
        public int pay_port;
        public String auth_ip;
    }
}
