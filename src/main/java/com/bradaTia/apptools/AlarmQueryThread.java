/*
 * Fetches one device's alarm settings on its own thread and reports them to a Handler with the
 * settings object attached: message 1 when an alarm is set, and message 2 otherwise.
 */
package com.bradaTia.apptools;

import android.os.Handler;
import android.os.Message;

import app.camera.device.DeviceClient;
import com.Player.Source.TAlarmSetInfor;

public class AlarmQueryThread extends Thread {
    DeviceClient sdk;
    Handler handler;
    int alarmSetWhat = 1;
    int alarmClearWhat=2;
    String deviceId;
    private TAlarmSetInfor alarmInfo;

    public AlarmQueryThread(String deviceId, DeviceClient sdk, Handler handler) {
        this.deviceId = deviceId;
        this.handler = handler;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        this.alarmInfo = sdk.getAlarmSetInfo(deviceId);

        // A null result sends no message at all, so the receiver hears nothing when the query
        // fails.
        if (alarmInfo != null) {
            if (alarmInfo.bIfSetAlarm == 1) {
                handler.sendMessage(Message.obtain(handler, alarmSetWhat, alarmInfo));
            } else {
                handler.sendMessage(Message.obtain(handler, alarmClearWhat, alarmInfo));
            }
        }
    }
}
