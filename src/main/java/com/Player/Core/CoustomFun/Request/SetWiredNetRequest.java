package com.Player.Core.CoustomFun.Request;

import com.Player.Core.CoustomFun.Entity.DevWiredNet;

/**
 * JSON command with a DevWiredNet value.
 */
public class SetWiredNetRequest extends ComRequest {
    public DevWiredNet Value;
}
