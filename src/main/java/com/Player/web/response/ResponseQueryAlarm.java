/*
 * Reply to queryAlarmList, listing the alarms of the user's devices as AlarmInfo.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;

public class ResponseQueryAlarm {
    public Header header;
    public Body body;

    public static class Body {
        public AlarmInfo[] alarms;
    }
}
