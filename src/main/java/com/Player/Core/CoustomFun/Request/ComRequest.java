package com.Player.Core.CoustomFun.Request;

import com.alibaba.fastjson.JSON;

/**
 * A JSON command to a device; subclasses add their Value.
 */
public class ComRequest {
    public int Operation;
    public int Request_Type;

    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
