package com.Player.Core.CoustomFun.Entity;

/**
 * An update to install. Part of a JSON command.
 */
public class DevUpdateInfo {
}
