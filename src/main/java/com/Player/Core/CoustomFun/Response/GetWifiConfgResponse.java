package com.Player.Core.CoustomFun.Response;

/**
 * Reply to a JSON command.
 */
public class GetWifiConfgResponse extends ComResponse {
}
