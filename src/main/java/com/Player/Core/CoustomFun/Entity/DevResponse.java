package com.Player.Core.CoustomFun.Entity;

/**
 * Reply to a JSON command: ret is CustomFunDefine.RET_OK when the device answered, responseJson
 * its reply.
 */
public class DevResponse {
    public int ret;
    public String responseJson;
}
