package com.Player.Core.CoustomFun.Entity;

/**
 * Value of an update check: nsv the version the app knows. Part of a JSON command.
 */
public class DevLastVersion {
    public String nsv;
}
