package com.Player.Core.CoustomFun.Request;

/**
 * JSON command without a value.
 */
public class GetSupportListRequest extends ComRequest {
}
