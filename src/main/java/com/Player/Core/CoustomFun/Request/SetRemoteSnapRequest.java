package com.Player.Core.CoustomFun.Request;

/**
 * JSON command without a value.
 */
public class SetRemoteSnapRequest extends ComRequest {
}
