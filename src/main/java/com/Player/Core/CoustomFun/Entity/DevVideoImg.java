package com.Player.Core.CoustomFun.Entity;

/**
 * Video image settings of a channel. Part of a JSON command.
 */
public class DevVideoImg {
    public int Channel;
}
