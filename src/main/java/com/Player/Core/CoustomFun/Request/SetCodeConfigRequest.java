package com.Player.Core.CoustomFun.Request;

import com.Player.Core.CoustomFun.Entity.DevCodeConfig;

/**
 * JSON command with a DevCodeConfig value.
 */
public class SetCodeConfigRequest extends ComRequest {
    public DevCodeConfig Value;
}
