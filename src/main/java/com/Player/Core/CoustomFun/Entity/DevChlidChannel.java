package com.Player.Core.CoustomFun.Entity;

/**
 * Value naming a channel. Part of a JSON command.
 */
public class DevChlidChannel {
    public int Channel;
}
