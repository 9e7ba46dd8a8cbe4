package com.Player.Core.CoustomFun.Entity;

/**
 * Recording plan of a channel. Part of a JSON command.
 */
public class DevRecordPlan {
}
