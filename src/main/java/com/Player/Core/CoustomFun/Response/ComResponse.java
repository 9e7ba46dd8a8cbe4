package com.Player.Core.CoustomFun.Response;

/**
 * Reply to a JSON command: Result 1 on success.
 */
public class ComResponse {
    public int Result;
}
