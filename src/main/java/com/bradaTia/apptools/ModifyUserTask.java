/*
 * Runs the rename on its own thread and reuses the address mode and result codes of ModifyIpTask,
 * so one handler can serve every LAN edit task.
 */
package com.bradaTia.apptools;

import android.os.Handler;

import app.camera.device.DeviceClient;

/**
 * Renames a device found on the LAN; reports 10 on success, 11 on failure.
 */
public class ModifyUserTask extends Thread {
	private final DeviceClient client;
	private final Eye0823SearchDeviceInfo device;
	private final Handler handler;
	private final String name;

	public ModifyUserTask(DeviceClient client, Eye0823SearchDeviceInfo device, Handler handler, String name) {
		this.client = client;
		this.device = device;
		this.handler = handler;
		this.name = name;
	}

	@Override
	public void run() {
		// Only a negative return counts as failure, so a return of 0 also posts MSG_DONE.
		int ret = client.protocol.modifyDevName(ModifyIpTask.BY_ADDRESS, device.mf0823sIpaddr_1, device.mf0823sDevUserName, name);
		handler.sendEmptyMessage(ret >= 0 ? ModifyIpTask.MSG_DONE : ModifyIpTask.MSG_FAILED);
	}
}
