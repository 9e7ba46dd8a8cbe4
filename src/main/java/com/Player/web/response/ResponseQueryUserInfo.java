/*
 * Reply to queryUserInfo: the user's name, email and phone number, with the header's result code.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

public class ResponseQueryUserInfo {
    public Header header;
    public Body body;

    public static class Body {
        public String user_name;
        public String email;
        public String user_phone;
    }
}
