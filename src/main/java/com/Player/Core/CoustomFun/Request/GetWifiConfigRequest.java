package com.Player.Core.CoustomFun.Request;

/**
 * JSON command without a value.
 */
public class GetWifiConfigRequest extends ComRequest {
}
