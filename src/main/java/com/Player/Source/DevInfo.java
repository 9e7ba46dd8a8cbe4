package com.Player.Source;

/**
 * Device information filled by the SDK; usDevVerNo is the device protocol version.
 */
public class DevInfo {
    public int usDevVerNo;
}
