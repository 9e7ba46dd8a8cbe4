package com.Player.Core.CoustomFun.Entity;

/**
 * Value naming an update by its id. Part of a JSON command.
 */
public class DevSetUpdateResult {
    public int ugid;
}
