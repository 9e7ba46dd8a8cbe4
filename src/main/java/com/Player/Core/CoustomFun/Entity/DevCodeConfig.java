package com.Player.Core.CoustomFun.Entity;

/**
 * Encoding settings of a channel. Part of a JSON command.
 */
public class DevCodeConfig {
}
