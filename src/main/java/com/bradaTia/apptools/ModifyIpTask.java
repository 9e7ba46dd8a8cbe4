package com.bradaTia.apptools;

import android.os.Handler;

import app.camera.device.DeviceClient;

/**
 * Gives a device found on the LAN a new address, or lets it take one by DHCP; reports 10 on
 * success, 11 on failure.
 */
public class ModifyIpTask extends Thread {
	/** The device is addressed by the IP it was found at. */
	static final int BY_ADDRESS = 0;
	static final int MSG_DONE = 10, MSG_FAILED = 11;

	private final DeviceClient client;
	private final Eye0823SearchDeviceInfo device;
	private final Handler handler;
	private final String ip, netmask, gateway;
	private final boolean dhcp;

	public ModifyIpTask(DeviceClient client, Eye0823SearchDeviceInfo device, Handler handler, String ip,
			String netmask, String gateway, boolean dhcp) {
		this.client = client;
		this.device = device;
		this.handler = handler;
		this.ip = ip;
		this.netmask = netmask;
		this.gateway = gateway;
		this.dhcp = dhcp;
	}

	@Override
	public void run() {
		int ret = client.protocol.enableDevDhcp(BY_ADDRESS, device.mf0823sIpaddr_1, device.mf0823sDevUserName, "", dhcp ? 1 : 0);
		if (ret >= 0 && !dhcp) {
			ret = client.protocol.modifyDevIpaddr(BY_ADDRESS, device.mf0823sIpaddr_1, device.mf0823sDevUserName, "",
					ip, netmask, gateway);
		}
		handler.sendEmptyMessage(ret >= 0 ? MSG_DONE : MSG_FAILED);
	}
}
