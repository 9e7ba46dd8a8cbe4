/*
 * Reply to queryAlarmSettings: each entry gives a device's arming and pushed alarm types.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

public class ResponseQueryAlarmSettings {
    public Header header;
    public Body body;

    public static class Body {
        public DevAlarmInfo[] devs;
    }
}
