package com.bradaTia.apptools;

import android.os.Handler;

import com.Player.Source.TDevWifiInfor;

import app.camera.device.DeviceClient;

/**
 * Sends a Wi-Fi network and its password to a device; reports 0 when the device took it, 1
 * otherwise.
 */
public class WifiConfigThread extends Thread {
	private final DeviceClient client;
	private final String deviceId;
	private final TDevWifiInfor wifiInfo;
	private final Handler handler;

	public WifiConfigThread(DeviceClient client, String deviceId, TDevWifiInfor wifiInfo, Handler handler) {
		this.client = client;
		this.deviceId = deviceId;
		this.wifiInfo = wifiInfo;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(client.setWifiInfo(deviceId, wifiInfo) > 0 ? 0 : 1);
	}
}
