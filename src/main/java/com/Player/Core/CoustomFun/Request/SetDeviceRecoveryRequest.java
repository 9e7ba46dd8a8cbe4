package com.Player.Core.CoustomFun.Request;

import com.Player.Core.CoustomFun.Entity.DevChlidCommand;

/**
 * JSON command with a DevChlidCommand value.
 */
public class SetDeviceRecoveryRequest extends ComRequest {
    public DevChlidCommand Value = new DevChlidCommand();
}
