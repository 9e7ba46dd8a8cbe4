package com.Player.Core.CoustomFun.Request;

import com.Player.Core.CoustomFun.Entity.DevLastVersion;

/**
 * JSON command with a DevLastVersion value.
 */
public class CheckUpdateRequest extends ComRequest {
    public DevLastVersion Value;
}
