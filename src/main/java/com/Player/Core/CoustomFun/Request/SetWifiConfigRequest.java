package com.Player.Core.CoustomFun.Request;

import com.Player.Core.CoustomFun.Entity.DevWifi;

/**
 * JSON command with a DevWifi value.
 */
public class SetWifiConfigRequest extends ComRequest {
    public DevWifi Value;
}
