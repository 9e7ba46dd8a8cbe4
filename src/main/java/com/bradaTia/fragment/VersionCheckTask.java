/*
 * Runs off the main thread to read a device's info through the session handle of the fragment's
 * selected canvas view. It posts the result code to the fragment's handler as a VersionResultTask.
 */
package com.bradaTia.fragment;

import com.Player.Source.DevInfo;
import app.camera.device.DeviceClient;

class VersionCheckTask implements Runnable {

    final LivePlayFragment fragment;
    final DeviceClient device;
    final DevInfo info;


    VersionCheckTask(LivePlayFragment fragment, DeviceClient device, DevInfo info) {
        this.fragment = fragment;
        this.device = device;
        this.info = info;
    }


    @Override
    public void run() {
        try {
            String hSession = fragment.playLayout.canvasViews[fragment.playLayout.selectedIndex].handle;
            int resultCode = device.getDevInfo(hSession, info);
            fragment.handler.post(new VersionResultTask(this, resultCode));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is closed in every case, even when the read or the post throws.
            try {
                device.closeConnection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
