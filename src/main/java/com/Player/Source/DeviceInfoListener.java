package com.Player.Source;

/**
 * Told the channels, record types and alarm types of a device.
 */
public interface DeviceInfoListener {
    void onDeviceInfo(String deviceId, DevResourceList resources);
}
