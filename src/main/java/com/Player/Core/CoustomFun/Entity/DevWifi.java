package com.Player.Core.CoustomFun.Entity;

/**
 * Wi-Fi settings. Part of a JSON command.
 */
public class DevWifi {
}
