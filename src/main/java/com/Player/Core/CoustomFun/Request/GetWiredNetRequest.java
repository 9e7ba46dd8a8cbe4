package com.Player.Core.CoustomFun.Request;

/**
 * JSON command without a value.
 */
public class GetWiredNetRequest extends ComRequest {
}
