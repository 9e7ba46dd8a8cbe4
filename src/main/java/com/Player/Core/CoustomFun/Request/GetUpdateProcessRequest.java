package com.Player.Core.CoustomFun.Request;

import com.Player.Core.CoustomFun.Entity.DevSetUpdateResult;

/**
 * JSON command with a DevSetUpdateResult value.
 */
public class GetUpdateProcessRequest extends ComRequest {
    public DevSetUpdateResult Value;
}
