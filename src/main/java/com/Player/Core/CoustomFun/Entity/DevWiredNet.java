package com.Player.Core.CoustomFun.Entity;

/**
 * Wired network settings. Part of a JSON command.
 */
public class DevWiredNet {
}
