/*
 * Message envelope whose header, body, code, status, data, message and extra fields are all
 * public, so toJson writes every one of them through fastjson.
 */
package com.Player.web.response.scs;

import com.Player.web.websocket.Header;
import com.alibaba.fastjson.JSON;

/**
 * 统一消息体发送格式
 */
public class SocketMessage {
    /**
     * 消息头
     */
    public Header header;

    public int code = 0;
    /**
     * 消息对象
     */
    public ResponseBody body;
    public String data = "";
    public boolean flag;
    public int status = 0;
    public String message = "";
    public String extra = "";



    public String toJson() {
        return JSON.toJSONString(this);
    }
}
