/*
 * Displays the weekly recording plan of one channel on a device and opens the channel picker and
 * the plan editor. loadPlan sends a JSON request on a background thread through the application's
 * DeviceClient and posts the parsed plan, or a failure, to the Handler. The Handler runs on the
 * main thread, stores the plan in planValue and passes it to applyPlan to fill the seven day
 * views. Choosing a channel changes channelIndex and reloads; editing needs a loaded planValue and
 * reloads when the editor returns OK.
 */
package com.bradaTia.deviceconfig;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bradaTia.Eye0823Application;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.Eye0823SingleSelectBean;
import com.bradaTia.database.json.Eye0823ChannelInfoReq;
import com.bradaTia.database.json.Eye0823VideoPlanInfo;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.Eye0823VideoPlanTimeView;
import com.bradaTia.newui.component.ProgressDialog2;
import com.google.gson.Gson;
import com.xvappeye.android.R;

import app.camera.device.DeviceClient;

import java.util.ArrayList;

public class Eye0823VideoPlanActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int REQUEST_SELECT_CHANNEL = 101;
    public static final int REQUEST_EDIT_PLAN = 102;

    private TextView channelText;
    /**
     * Zero-based channel number sent in the request; the label shows it plus one, so channel 0
     * appears as 1.
     */
    private int channelIndex = 0;
    private String deviceId;
    private Eye0823PlayNode playNode;
    private Eye0823Application app;
    private ProgressDialog2 loadingDialog;
    /**
     * Stays null until a load succeeds, and openEditPlan checks it before starting the editor; a
     * later failed load keeps the previous value.
     */
    private Eye0823VideoPlanInfo.ValueBean planValue;

    private final int messageLoaded = 0x01;
    private final int messageFailed = 0x02;

    /**
     * Indexed by the week number from the plan; bindViews puts the seventh day view at index 0 and
     * the others at 1 to 6.
     */
    private Eye0823VideoPlanTimeView[] timeViews = new Eye0823VideoPlanTimeView[7];

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed for both outcomes before the message is handled.
            loadingDialog.dismiss();
            super.handleMessage(msg);

            switch (msg.what) {
                case messageLoaded:
                    planValue = (Eye0823VideoPlanInfo.ValueBean) msg.obj;
                    applyPlan(planValue);
                    break;

                case messageFailed:
                    ToastHelper.show(Eye0823VideoPlanActivity.this, R.string.geteyechar0823_failed);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_video_plan);

        app = (Eye0823Application) getApplicationContext();
        loadingDialog = new ProgressDialog2(this);
        this.deviceId = getIntent().getStringExtra("currentId");
        String dwNodeId = getIntent().getStringExtra("dwNodeId");
        playNode = NodeUtils.findPlayNode(app.getPlayNodes(), dwNodeId);

        this.bindViews();

        loadPlan();
    }

    private void loadPlan() {
        channelText.setText(getString(R.string.eyechar0823channel) + (channelIndex + 1));

        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                // With an empty deviceId no request is sent and no message is posted.
                if (!TextUtils.isEmpty(deviceId)) {
                    DeviceClient player = app.getPlayer();

                    Eye0823ChannelInfoReq req = new Eye0823ChannelInfoReq();
                    req.setOperation(106);
                    req.setRequest_Type(0);

                    Eye0823ChannelInfoReq.ValueBean v = new Eye0823ChannelInfoReq.ValueBean();
                    v.setChannel(channelIndex);
                    req.setValue(v);

                    String inputJson = new Gson().toJson(req);

                    // The call returns the device's reply bytes directly, which is why the request
                    // runs off the main thread; a null reply counts as a failure.
                    byte[] ret = player.sendBytesConnected(deviceId, 0x00010203, inputJson.getBytes());
                    if (ret != null) {
                        // trim strips leading and trailing characters up to the space character,
                        // including NUL padding, before the text is parsed.
                        String resp = new String(ret).trim();
                        Eye0823VideoPlanInfo info;
                        try {
                            info = JSON.parseObject(resp, Eye0823VideoPlanInfo.class);
                        } catch (RuntimeException e) {
                            info = null;
                        }
                        // Only a result code of 1 counts as success, and the plan body is posted
                        // to the main thread as the message object.
                        if (info != null && info.getResult() == 1) {

                            handler.sendMessage(Message.obtain(handler, messageLoaded, info.getValue()));
                        } else
                            handler.sendEmptyMessage(messageFailed);

                    } else
                        handler.sendEmptyMessage(messageFailed);
                }

                super.run();
            }
        }.start();
    }

    private void applyPlan(Eye0823VideoPlanInfo.ValueBean planValue) {
        for (Eye0823VideoPlanInfo.ValueBean.PlanBean.WeekSectBean i : planValue.getPlan().getWeek_sect()) {
            // Each week section replaces the schedules of the view at its week index, so week
            // numbers must lie in 0 to 6. Days absent from the reply keep whatever they showed
            // before.
            timeViews[i.getWeek()].setSchedules(i.getSchedule());
        }
    }

    private void bindViews() {
        this.findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);

        this.findViewById(R.id.menuxeyeid0823btn1).setOnClickListener(this);

        this.findViewById(R.id.llxeyeid0823channel).setOnClickListener(this);
        channelText = findViewById(R.id.tvxeyeid0823channel);

        timeViews[1] = findViewById(R.id.xeyeid0823videoPlanTimeView_1);
        timeViews[2] = findViewById(R.id.xeyeid0823videoPlanTimeView_2);
        timeViews[3] = findViewById(R.id.xeyeid0823videoPlanTimeView_3);
        timeViews[4] = findViewById(R.id.xeyeid0823videoPlanTimeView_4);
        timeViews[5] = findViewById(R.id.xeyeid0823videoPlanTimeView_5);
        timeViews[6] = findViewById(R.id.xeyeid0823videoPlanTimeView_6);
        // The seventh view goes to index 0, so a week value of 0 fills the last row of the layout
        // and values 1 to 6 fill the first six.
        timeViews[0] = findViewById(R.id.xeyeid0823videoPlanTimeView_7);
    }

    private void selectChannel() {
        if (playNode != null) {
            ArrayList<Integer> channels = new ArrayList<>();
            // Offers channels 0 to dev_ch_num - 1, for example 0, 1, 2 and 3 for a four-channel
            // node; with no matching play node the picker is not opened.
            for (int i = 0; i < playNode.dev_ch_num; i++) {
                channels.add(i);
            }

            Eye0823SelectChannelActivity.start(this, REQUEST_SELECT_CHANNEL, channels);
        }
    }

    private void openEditPlan() {
        if (planValue == null) {
            ToastHelper.show(this, R.string.geteyechar0823_failed);
            return;
        }

        Eye0823EditVideoPlanActivity.start(this, REQUEST_EDIT_PLAN, planValue, deviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
            if (requestCode == REQUEST_SELECT_CHANNEL) {
                // The picked row's int value becomes the new zero-based channel, and loadPlan
                // refreshes the label and fetches that channel's plan.
                Eye0823SingleSelectBean rep = data.getParcelableExtra("SelectChannel");
                channelIndex = rep.getmf0823intValue();
                loadPlan();
            } else if (requestCode == REQUEST_EDIT_PLAN) {
                // After the editor returns OK, the plan is fetched again so the day views are
                // refreshed from the device.
                loadPlan();
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xeyeid0823back_btn:
                finish();
                break;

            case R.id.llxeyeid0823channel:
                selectChannel();
                break;

            case R.id.menuxeyeid0823btn1:
                openEditPlan();
                break;
        }
    }
}
