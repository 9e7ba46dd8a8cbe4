package com.Player.Core.CoustomFun.Request;

import com.Player.Core.CoustomFun.Entity.DevChlidChannel;

/**
 * JSON command with a DevChlidChannel value.
 */
public class GetCodeConfigRequest extends ComRequest {
    public DevChlidChannel Value;
}
