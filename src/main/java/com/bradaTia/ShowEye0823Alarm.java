/*
 * Shows an incoming alarm: device, time, type and channel from intent extras, with a countdown in
 * countView whose end closes the screen. The static showing flag is set in onCreate; the
 * countdown, the cancel button and the live button each clear it before finishing. The live button
 * opens Eye0823Home with the matching display node when WebSocketManager reports a login, or
 * Eye0823Launch otherwise. A new intent to a running instance rereads the extras and refreshes the
 * texts.
 */
package com.bradaTia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.apptools.CountdownTimer;
import com.bradaTia.database.Eye0823PlayNode;
import com.xvappeye.android.R;

import java.util.List;

/**
 * 作用： 告警显示 <br>
 */
public class ShowEye0823Alarm extends AppCompatActivity {public static boolean showing;
    TextView deviceView, timeView, typeView, channelView, countView;
    Button cancelButton, liveButton;

    /**
     * Set to this in onCreate; the live button's listener builds its intents from it.
     */
    private Activity activity;
    private Eye0823Application app;
    /**
     * Stays null when no cameraName extra arrives; the live button then starts no Home screen even
     * when logged in.
     */
    private Eye0823PlayNode alarmNode;

    String cameraName;
    String alarmTime;
    int alarmType;
    int alarmChannel;
    private void readIntentExtras(){

        cameraName = getIntent().getStringExtra("cameraName");
        alarmTime = getIntent().getStringExtra("alarmTime");
        // Defaults to -1 when absent, which getAlarmTypeText maps to its final fallback text.
        alarmType = getIntent().getIntExtra("alarmType", -1);
        alarmChannel = getIntent().getIntExtra("alarmChNo", 0);
        if (null != cameraName) {
            // The device part of "<device> <channel>", its no-break spaces spaces again
            this.alarmNode = findAlarmNode(cameraName.split(" ")[0].replace('\u00a0', ' '));
        }
    }

    /**
     * Returns the first display node whose node name matches and which has a parent id. When the
     * list is empty, nothing matches, or that first match has a null name, it returns a fresh
     * Eye0823PlayNode instead. Example: if the first name match has a parent id but a null name,
     * the search stops there and the fresh node is returned.
     */
    private Eye0823PlayNode findAlarmNode(String cameraName){
        List<Eye0823PlayNode> list = app.getDisplayNodes();
        Eye0823PlayNode node = new Eye0823PlayNode();

        if (list.size() <= 0) {
            return node;
        } else {
            for (int i = 0; i < list.size(); i++) {

                if (list.get(i).node.sNodeName.equals(cameraName) && null != list.get(i).mf0823getParentId()) {

                    // Either way the loop ends at the first name-and-parent match; only a non-null
                    // name makes it the result.
                    if (null != list.get(i).mf0823getName()) {
                        node = list.get(i);
                        break;
                    } else {
                        break;
                    }
                }
            }
            return node;
        }
    }

    private void initViews() {
        deviceView = (TextView) findViewById(R.id.tvxeyeid0823show_alarm_dev);
        timeView = (TextView) findViewById(R.id.tvxeyeid0823show_alarm_time);
        typeView = (TextView) findViewById(R.id.tvxeyeid0823show_alarm_type);
        channelView = (TextView) findViewById(R.id.tvxeyeid0823show_alarm_channel);
        countView = (TextView) findViewById(R.id.tvxeyeid0823alarm_count);

        cancelButton = (Button) findViewById(R.id.btnxeyeid0823cancel_live_alarm);
        liveButton = (Button) findViewById(R.id.btnxeyeid0823to_live_alarm);

        // The texts rely on the extras, so onCreate calls readIntentExtras before initViews.
        showAlarmTexts();

        CountdownTimer countdownTimer = new CountdownTimer(countView, "", 3, 1);
        countdownTimer.setFinishListener(new CountdownTimer.CountdownListener() {
            @Override
            public void onCountdownFinished() {
                ShowEye0823Alarm.showing = false;
                ShowEye0823Alarm.this.finish();
            }
        });
        // Started only here in onCreate; onNewIntent does not restart it, so the first countdown
        // still ends the screen after a new alarm arrives.
        countdownTimer.start();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEye0823Alarm.showing = false;
                ShowEye0823Alarm.this.finish();
            }
        });
        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowEye0823Alarm.showing = false;
                com.Player.web.websocket.WebSocketManager manager = com.Player.web.websocket.WebSocketManager.getInstance();
                Intent intent = null;
                // When logged in, Home opens only if a node with a node object was found;
                // otherwise no screen starts and this one just closes.
                if (manager!=null&&manager.isLoggedIn()) {
                    if (null!=alarmNode && null!=alarmNode.node) {
                        intent = new Intent(activity, Eye0823Home.class);
                        intent.putExtra("alarmNode", alarmNode);
                    }
                } else {
                    // When not logged in, the launch screen opens without the alarm node.
                    intent = new Intent(activity, Eye0823Launch.class);
                }
                if (null != intent) {
                    // Whichever screen is started gets the flag.
                    intent.putExtra("isAlarmCalling", true);
                    startActivity(intent);
                }
                ShowEye0823Alarm.this.finish();
            }
        });
    }

    private void showAlarmTexts() {
        // Part 0 of cameraName is the device shown, part 1 the channel; either may be missing.
        String[] parts = null == cameraName ? new String[]{""} : cameraName.split(" ");
        deviceView.setText(parts[0]);
        timeView.setText(alarmTime);
        typeView.setText(getAlarmTypeText(ShowEye0823Alarm.this, alarmType));
        String channel = "";
        // A missing or empty second part falls back to the channel number from the intent.
        channel = parts.length < 2 || TextUtils.isEmpty(parts[1]) ? "" + alarmChannel : parts[1];
        channel = "Channel: " + channel;
        channelView.setText(channel);
    }

    private String getAlarmTypeText(Context context, int type) {
        // Types 1 to 5 and 10 to 15 each have their own text; any other value, including -1 for a
        // missing extra, gets the final one.
        if (type == 3) {
            return context.getString(R.string.alarminfo_eyechar0823video_cover);
        } else if (type == 1) {
            return context.getString(R.string.alarminfo_eyechar0823equipment);
        } else if (type == 4) {
            return context.getString(R.string.alarminfo_eyechar0823video_lose);
        } else if (type == 5) {
            return context.getString(R.string.alarminfo_eyechar0823probe);
        }else if (type == 10) {
            return context.getString(R.string.alarminfo_eyechar0823cross_line);
        } else if (type == 11) {
            return context.getString(R.string.alarminfo_eyechar0823area_intrusion);
        }  else if (type == 12) {
            return context.getString(R.string.alarminfo_eyechar0823area_in);
        }  else if (type == 13) {
            return context.getString(R.string.alarminfo_eyechar0823area_out);
        }  else if (type == 14) {
            return context.getString(R.string.alarminfo_eyechar0823object_forget);
        }  else if (type == 15) {
            return context.getString(R.string.alarminfo_eyechar0823object_pickup);
        } else if (type == 2) {
            return context.getString(R.string.alarminfo_eyechar0823move);
        } else {
            return context.getString(R.string.alarminfo_eyechar0823people);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_lshow_alarm);
        activity = this;
        app = (Eye0823Application) getApplicationContext();
        // Set before the extras are read and the countdown starts, so the flag is up for the
        // screen's whole life.
        showing = true;
        readIntentExtras();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so readIntentExtras reads the new alarm. The texts are then
        // refreshed here.
        setIntent(intent);
        readIntentExtras();
        showAlarmTexts();
    }
}
