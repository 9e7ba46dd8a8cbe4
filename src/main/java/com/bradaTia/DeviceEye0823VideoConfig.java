/*
 * Screen for a device's video settings. onCreate binds the back button and starts a worker that
 * builds a JSON video-info query for channel 0 and maps a JSON reply onto Eye0823DevVideoInfoRet.
 * A second method builds the same kind of query for the weekly schedule. The handler's only effect
 * is to dismiss a progress dialog if one is showing.
 */
package com.bradaTia;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradaTia.database.json.Eye0823DevVideoInfoRet;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

public class DeviceEye0823VideoConfig extends AppCompatActivity implements View.OnClickListener {

    public static final int MODE_DAY = 1;
    public static final int MODE_NIGHT = 2;
    public static final int MODE_WEEK = 3;
    public static final int MODE_ALL = 4;

    public ProgressDialog2 loadingDialog;
    private Eye0823Application app;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xeyeid0823video_back_btn:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_ldev_video_config);
        app = (Eye0823Application) getApplicationContext();
        initViews();

        // Channel 0 is the only channel requested when the screen opens.
        queryChannelVideoInfo(0);
    }

    void initViews() {
        findViewById(R.id.xeyeid0823video_back_btn).setOnClickListener(this);
        initData();
    }

    void initData() {

    }

    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The dialog is checked for null and for being shown, so a message that arrives with
            // no dialog, or after the dialog has closed, does not throw.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            switch (msg.what) {
                default:
                    break;
            }
        }

        ;
    };

    private void queryChannelVideoInfo(final int channel) {
        new Thread() {

            public void run() {
                app.getPlayer();
                int iChannel = channel;
                JSONObject jsonChannel = new JSONObject();
                JSONObject value = new JSONObject();
                // For channel 0 the request object is
                // {"Operation":2,"Request_Type":0,"Value":{"Channel":0}}.
                jsonChannel.put("Operation", 2);
                jsonChannel.put("Request_Type", 0);
                value.put("Channel", iChannel);
                jsonChannel.put("Value", value);
                byte[] ps = new byte[99];
                String ret_string = new String(ps).trim();
                // fastjson copies matching JSON fields onto the class; a Result of 1 is taken as
                // success.
                Eye0823DevVideoInfoRet devVideoinfo = JSON.parseObject(ret_string, Eye0823DevVideoInfoRet.class);

                // There are three outcomes: parsed with Result 1, parsed with any other Result, or
                // nothing parsed.
                if (devVideoinfo != null && devVideoinfo.Result == 1) {
                } else if (devVideoinfo != null) {

                } else {

                }
            }
        }.start();
    }

    // The thread is created but never started
    private void queryChannelWeekSchedule(final int channel) {
        new Thread() {

            public void run() {
                app.getPlayer();
                int iChannel = channel;
                JSONObject jsonChannel = new JSONObject();
                JSONObject value = new JSONObject();
                jsonChannel.put("Operation", 2);
                // This query differs from the video-info one only by Request_Type 1 and an extra
                // WeekSect field, which is empty here.
                jsonChannel.put("Request_Type", 1);
                value.put("Channel", iChannel);
                value.put("WeekSect", "");
                jsonChannel.put("Value", value);
                byte[] ps = new byte[99];
                String ret_string = new String(ps).trim();
                Eye0823DevVideoInfoRet devVideoinfo = JSON.parseObject(ret_string, Eye0823DevVideoInfoRet.class);

                if (devVideoinfo != null && devVideoinfo.Result == 1) {
                } else if (devVideoinfo != null) {


                } else {
                }
            }
        };
    }

}
