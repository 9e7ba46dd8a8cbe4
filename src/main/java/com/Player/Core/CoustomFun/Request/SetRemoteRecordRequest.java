package com.Player.Core.CoustomFun.Request;

import com.Player.Core.CoustomFun.Entity.DevRemoteRecord;

/**
 * JSON command with a DevRemoteRecord value.
 */
public class SetRemoteRecordRequest extends ComRequest {
    public DevRemoteRecord Value;
}
