package com.Player.Core.CoustomFun.Response;

import com.Player.Core.CoustomFun.Entity.DevVideoImg;

/**
 * Reply to a JSON command.
 */
public class GetVideoImgConfigResponse extends ComResponse {
    public DevVideoImg Value = new DevVideoImg();
}
