/*
 * Reply to a device list request: a header with its code and the selected tree nodes. toJsonString
 * serializes the whole reply with fastjson.
 */
package com.Player.web.response;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

import java.util.List;

public class ResponseDevList {
    public Header header;
    public Body body;

    public static class Body {
        public List<DevItemInfo> nodes;
    }

    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
