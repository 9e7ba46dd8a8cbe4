/*
 * Reply to requestServerList: the header's result code and the body's array of server addresses.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

public class ResponseGetServerList {
    public Header header;
    public Body body;

    public static class Body {
        /**
         * Server addresses as "host:port".
         */
        public String[] srvs;
    }
}
