package com.bradaTia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Receives the alarms the push service delivers and shows each in the alarm pop-up, unless the
 * pop-up is held back (ShowEye0823Alarm.showing: one is showing, or the user is logging in).
 */
public class PushEye0823Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ShowEye0823Alarm.showing) {
            return;
        }
        JSONObject alarm = JSON.parseObject(intent.getStringExtra("payload"));
        context.startActivity(new Intent(context, ShowEye0823Alarm.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("cameraName", alarm.getString("cameraName"))
                .putExtra("alarmTime", alarm.getString("alarmTime"))
                .putExtra("alarmType", alarm.getIntValue("alarmType"))
                .putExtra("alarmChNo", alarm.getIntValue("alarmChNo")));
    }
}
