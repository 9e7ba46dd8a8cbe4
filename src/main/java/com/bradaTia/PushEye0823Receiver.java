package com.bradaTia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradaTia.apptools.AppPrefs;
import com.bradaTia.helper.alarm.prefs.AlertOptionStore;

/**
 * Receives the alarms the push service delivers and shows each in the alarm pop-up, unless the
 * pop-up is held back (ShowEye0823Alarm.showing: one is showing, or the user is logging in),
 * with the phone's notification sound when the alarm-sound option is on. The pop-up reads its
 * camera name as "<device> <channel>", so the device name keeps its spaces as no-break spaces.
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
                .putExtra("cameraName", alarm.getString("devName").replace(' ', '\u00a0') + " " + (alarm.getIntValue("alarmChNo") + 1))
                .putExtra("alarmTime", alarm.getString("alarmTime"))
                .putExtra("alarmType", alarm.getIntValue("alarmType"))
                .putExtra("alarmChNo", alarm.getIntValue("alarmChNo")));
        if (AppPrefs.getSharedBoolean(context, AlertOptionStore.ALERT_VOICE_KEY, false)) {
            MediaPlayer sound = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (sound != null) {
                sound.setOnCompletionListener(MediaPlayer::release);
                sound.start();
            }
        }
    }
}
