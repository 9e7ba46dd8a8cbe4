package com.Player.Core.CoustomFun.Entity;

/**
 * Value naming a child command. Part of a JSON command.
 */
public class DevChlidCommand {
    public int Child;
}
