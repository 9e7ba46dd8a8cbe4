/*
 * Runs the password change on its own thread, so start() keeps the network call off the caller's
 * thread; it reuses the address mode and result codes of ModifyIpTask.
 */
package com.bradaTia.apptools;

import android.os.Handler;

import app.camera.device.DeviceClient;

/**
 * Changes the password of a device found on the LAN; reports 10 on success, 11 on failure.
 */
public class ModifyPasswordTask extends Thread {
	private final DeviceClient client;
	private final Eye0823SearchDeviceInfo device;
	private final Handler handler;
	private final String oldPassword, newPassword;

	public ModifyPasswordTask(DeviceClient client, Eye0823SearchDeviceInfo device, Handler handler, String oldPassword,
			String newPassword) {
		this.client = client;
		this.device = device;
		this.handler = handler;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public void run() {
		// The device is named by the IP it was found at and its user name. Any return of zero or
		// above counts as success and only a negative one as failure.
		int ret = client.protocol.modifyDevPwd(ModifyIpTask.BY_ADDRESS, device.mf0823sIpaddr_1, device.mf0823sDevUserName,
				oldPassword, newPassword);
		handler.sendEmptyMessage(ret >= 0 ? ModifyIpTask.MSG_DONE : ModifyIpTask.MSG_FAILED);
	}
}
