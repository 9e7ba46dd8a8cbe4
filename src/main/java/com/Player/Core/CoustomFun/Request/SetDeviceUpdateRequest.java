package com.Player.Core.CoustomFun.Request;

import com.Player.Core.CoustomFun.Entity.DevUpdateInfo;

/**
 * JSON command with a DevUpdateInfo value.
 */
public class SetDeviceUpdateRequest extends ComRequest {
    public DevUpdateInfo Value;
}
