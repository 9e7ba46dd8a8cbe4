package com.Player.Core.CoustomFun.Request;

import com.Player.Core.CoustomFun.Entity.DevVideoImg;

/**
 * JSON command with a DevVideoImg value.
 */
public class SetVideoImgConfigRequest extends ComRequest {
    public DevVideoImg Value;
}
