package com.Player.Core.CoustomFun.Entity;

/**
 * Value switching remote recording: swtich 1 on, 0 off. Part of a JSON command.
 */
public class DevRemoteRecord {
    public int swtich;
}
