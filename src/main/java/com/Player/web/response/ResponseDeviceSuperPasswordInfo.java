/*
 * Reply to requestSuperPassword; the body carries super_password when the server returns it
 * directly.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

public class ResponseDeviceSuperPasswordInfo {
    public Header header;
    public Body body;

    public static class Body {
        public String super_password;
    }
}
