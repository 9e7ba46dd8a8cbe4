/*
 * Runs on the fragment's handler with the outcome of a VersionCheckTask. It always dismisses the
 * loading dialog, and on failure it shows a toast and resets the controls.
 */
package com.bradaTia.fragment;

import app.log.LogUtil;
import com.bradaTia.database.ToastHelper;
import com.xvappeye.android.R;

class VersionResultTask implements Runnable {

    final VersionCheckTask task;
    final int resultCode;


    VersionResultTask(VersionCheckTask task, int resultCode) {
        this.task = task;
        this.resultCode = resultCode;
    }


    @Override
    public void run() {
        if (resultCode == 0) {
            task.fragment.loadingDialog.dismiss();
            String msg = "devVersion: " + task.info.usDevVerNo;
            LogUtil.logDebug(msg);
            // Below version 536 the fragment marks itself active and toggles the stream directly;
            // otherwise it marks itself inactive and requests the device's ability level.
            if (task.info.usDevVerNo < 536) {
                task.fragment.isActive = true;
                task.fragment.playLayout.toggleStartStop();
            } else {
                task.fragment.isActive = false;
                task.fragment.requestDevAbilityLevel();
            }
        } else {
            task.fragment.loadingDialog.dismiss();
            ToastHelper.show(task.fragment.loadingDialog.getContext(), R.string.get_eyechar0823dev_version_failed);
            task.fragment.resetControlButtons();
        }
    }
}
