package com.Player.Core.CoustomFun.Response;

/**
 * Reply to a JSON command.
 */
public class GetUpdateProcessResponse extends ComResponse {
}
