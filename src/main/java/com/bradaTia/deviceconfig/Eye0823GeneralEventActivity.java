/*
 * Shows and edits three per-channel alarm switches for one device: motion detection through the
 * player, and the hide and video loss alarms through JSON requests with operations 107 and 108.
 * Each load or save runs on its own worker thread and reports back by posting a message code to
 * messageHandler. The handler runs on the main thread, dismisses the loading dialog and then sets
 * a switch or shows a toast. onCreate builds deviceId from the intent and the matching play node,
 * binds the views and then calls refreshChannel. Picking another channel goes through
 * Eye0823SelectChannelActivity and onActivityResult, which rewrite deviceId and channel and reload
 * all three settings.
 */
package com.bradaTia.deviceconfig;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.camera.device.DeviceClient;
import app.camera.device.PlayerController;

import com.Player.Source.TAlarmMotionDetect;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bradaTia.Eye0823Application;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.Eye0823SingleSelectBean;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.database.json.Eye0823ChannelInfoRep;
import com.bradaTia.database.json.Eye0823ChannelInfoReq;
import com.bradaTia.newui.component.ProgressDialog2;
import com.google.gson.Gson;
import com.xvappeye.android.R;

import java.util.ArrayList;

/**
 * The worker threads read deviceId, channel, player and motionDetect directly from these fields
 * rather than from copies, except where a method captures a value first.
 */
public class Eye0823GeneralEventActivity extends AppCompatActivity implements View.OnClickListener {
    private Eye0823Application app;
    private String deviceId;
    private String devId;
    private String deviceName;
    private Eye0823PlayNode playNode;
    /**
     * Zero-based channel index; the on-screen label shows channel + 1.
     */
    private int channel = 0;
    /**
     * Passed to the channel picker and matched again in onActivityResult.
     */
    public static final int REQUEST_SELECT_CHANNEL = 101;
    private SwitchCompat motionAlarmSwitch;
    private SwitchCompat hideAlarmSwitch;
    private SwitchCompat videoLoseSwitch;
    private TextView channelText;
    private ProgressDialog2 loadingDialog;
    private PlayerController player;
    private RelativeLayout motionAlarmLayout;
    /**
     * Last motion settings read from the device for the current channel; null before a load
     * succeeds or after one fails, in which case toggleMotionAlarm does nothing.
     */
    private TAlarmMotionDetect motionDetect;
    /**
     * Set in onDestroy so that replies arriving late from worker threads do not touch views that
     * are gone.
     */
    private boolean destroyed;
    /**
     * Values for Message.what; every load or save thread posts exactly one of these codes per
     * outcome it reaches.
     */
    private final int msgVideoLoseLoaded = 1;
    private final int msgVideoLoseLoadFail = 2;
    private final int msgSetOk = 3;
    private final int msgVideoLoseSetFail = 4;
    private final int msgMotionLoaded = 5;
    private final int msgMotionLoadFail = 6;
    private final int msgMotionSetFail = 7;
    private final int msgHideAlarmLoaded = 8;
    private final int msgHideAlarmLoadFail = 9;
    private final int msgHideAlarmSetFail = 10;
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            // The three loads share one dialog, so whichever reply arrives first dismisses it,
            // whatever its code.
            loadingDialog.dismiss();
            super.handleMessage(msg);
            switch (msg.what) {
                case msgVideoLoseLoaded:
                    Eye0823ChannelInfoRep.ValueBean videoLoseBean = (Eye0823ChannelInfoRep.ValueBean) msg.obj;
                    // An enable value of 1 means on; any other value leaves the switch off.
                    videoLoseSwitch.setChecked(videoLoseBean.getEnable() == 1);
                    break;
                case msgHideAlarmLoaded:
                    Eye0823ChannelInfoRep.ValueBean hideAlarmBean = (Eye0823ChannelInfoRep.ValueBean) msg.obj;
                    hideAlarmSwitch.setChecked(hideAlarmBean.getEnable() == 1);
                    break;
                case msgSetOk:
                    ToastHelper.show(Eye0823GeneralEventActivity.this, R.string.eyechar0823set_ok);
                    break;
                case msgVideoLoseLoadFail:
                    ToastHelper.show(Eye0823GeneralEventActivity.this, R.string.get_eyechar0823video_lose_alarm_fail);
                    break;
                case msgHideAlarmLoadFail:
                    ToastHelper.show(Eye0823GeneralEventActivity.this, R.string.eyechar0823get_hide_alarm_fail);
                    break;
                case msgVideoLoseSetFail:
                    // The click has already flipped the switch, so inverting it again restores the
                    // state from before the failed write. setChecked does not fire the click
                    // listener, so this does not start another write.
                    videoLoseSwitch.setChecked(!videoLoseSwitch.isChecked());
                    ToastHelper.show(Eye0823GeneralEventActivity.this, R.string.eyechar0823set_fail);
                    break;
                case msgHideAlarmSetFail:
                    hideAlarmSwitch.setChecked(!hideAlarmSwitch.isChecked());
                    ToastHelper.show(Eye0823GeneralEventActivity.this, R.string.eyechar0823set_fail);
                    break;
                case msgMotionLoaded:
                    // arg1 holds the channel the load was started for; a reply for a channel that
                    // has since been replaced is dropped.
                    if (msg.arg1 != channel) {
                        break;
                    }
                    // motionDetect is taken from the message; the loader only posts msgMotionLoaded
                    // after filling it.
                    motionDetect = (TAlarmMotionDetect) msg.obj;
                    if (motionDetect.bIfEnable == 1) {
                        motionAlarmSwitch.setChecked(true);
                    } else{
                        motionAlarmSwitch.setChecked(false);
                    }
                    break;
                case msgMotionLoadFail:
                    if (msg.arg1 != channel) {
                        break;
                    }
                    motionDetect = null;
                    // With no readable motion settings for this channel, the motion row is hidden
                    // rather than shown with a guessed state.
                    motionAlarmLayout.setVisibility(View.GONE);
                    break;
                case msgMotionSetFail:
                    motionAlarmSwitch.setChecked(!motionAlarmSwitch.isChecked());
                    if (motionDetect != null) {
                        // toggleMotionAlarm wrote the new value into this object before saving, so
                        // it is flipped back to match the reverted switch; for example 0 became 1
                        // for the save, and a failure turns it back into 0.
                        motionDetect.bIfEnable = motionDetect.bIfEnable != 1 ? 1 : 0;
                    }
                    ToastHelper.show(Eye0823GeneralEventActivity.this, R.string.eyechar0823set_fail);
                    break;
                default:
                    break;
            }
        }
    };

    private void loadMotionAlarm() {
        loadingDialog.show();
        // The channel is captured now so the reply is tagged with the channel at request time,
        // even if the user picks another before the read returns.
        final int loadChannel = channel;
        new Thread() {
            @Override
            public void run() {
                TAlarmMotionDetect detect = new TAlarmMotionDetect();
                // A return of 0 counts as success, and detect has then been filled in by the call.
                if (player.readMotionDetect(0, deviceId, detect) == 0) {
                    messageHandler.sendMessage(Message.obtain(messageHandler, msgMotionLoaded, loadChannel, 0, detect));
                } else {
                    messageHandler.sendMessage(Message.obtain(messageHandler, msgMotionLoadFail, loadChannel, 0));
                }
                super.run();
            }
        }.start();
    }

    private void loadHideAlarm() {
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                // With an empty deviceId nothing is sent and no message is posted.
                if (!TextUtils.isEmpty(deviceId)) {
                    DeviceClient deviceClient = new DeviceClient();
                    Eye0823ChannelInfoReq infoReq = new Eye0823ChannelInfoReq();
                    // Request_Type 0 reads the setting; the toggle methods send the same operation
                    // with type 1 to write it.
                    infoReq.setOperation(107);
                    infoReq.setRequest_Type(0);
                    Eye0823ChannelInfoReq.ValueBean valueBean = new Eye0823ChannelInfoReq.ValueBean();
                    valueBean.setChannel(channel);
                    infoReq.setValue(valueBean);
                    Gson gson = new Gson();
                    String inputJson = gson.toJson(infoReq);
                    byte[] data = deviceClient.sendBytesConnected(deviceId, 0x00010203, inputJson.getBytes());
                    if (data != null) {
                        // trim removes leading and trailing characters up to U+0020, which
                        // includes NUL padding, before parsing.
                        String result = new String(data).trim();
                        String msg = "CallCustomFunc:" + result ;
                        Eye0823ChannelInfoRep infoRep = null;
                        // A parse error is swallowed, so infoRep stays null and the else branch
                        // reports a load failure.
                        try {
                            infoRep = JSON.parseObject(result, Eye0823ChannelInfoRep.class);
                        } catch (JSONException e) {
                        }
                        // A result of 1 means success; only the first entry whose channel matches
                        // is posted, and if none matches no message is sent.
                        if (infoRep != null && infoRep.getResult() == 1) {
                            msg = msg + infoRep.toString();
                            for (Eye0823ChannelInfoRep.ValueBean valueBean1 : infoRep.getValue()) {
                                if (valueBean1 != null && valueBean1.getChannel() == channel) {
                                    messageHandler.sendMessage(Message.obtain(messageHandler, msgHideAlarmLoaded, valueBean1));
                                    break;
                                }
                            }
                        } else {
                            messageHandler.sendEmptyMessage(msgHideAlarmLoadFail);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(msgHideAlarmLoadFail);
                    }
                }
                super.run();
            }
        }.start();
    }

    private void loadVideoLoseAlarm() {
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(deviceId)) {
                    DeviceClient deviceClient = new DeviceClient();
                    Eye0823ChannelInfoReq infoReq = new Eye0823ChannelInfoReq();
                    infoReq.setOperation(108);
                    infoReq.setRequest_Type(0);
                    Eye0823ChannelInfoReq.ValueBean valueBean = new Eye0823ChannelInfoReq.ValueBean();
                    valueBean.setChannel(channel);
                    infoReq.setValue(valueBean);
                    Gson gson = new Gson();
                    String inputJson = gson.toJson(infoReq);
                    byte[] data = deviceClient.sendBytesConnected(deviceId, 0x00010203, inputJson.getBytes());
                    if (data != null) {
                        String result = new String(data).trim();
                        String msg = "CallCustomFunc:" + result ;
                        Eye0823ChannelInfoRep infoRep = null;
                        try {
                            infoRep = JSON.parseObject(result, Eye0823ChannelInfoRep.class);
                        } catch (JSONException e) {
                        }
                        if (infoRep != null && infoRep.getResult() == 1) {
                            msg = msg + infoRep.toString();
                            for (Eye0823ChannelInfoRep.ValueBean valueBean1 : infoRep.getValue()) {
                                if (valueBean1 != null && valueBean1.getChannel() == channel) {
                                    messageHandler.sendMessage(Message.obtain(messageHandler, msgVideoLoseLoaded, valueBean1));
                                    break;
                                }
                            }
                        } else {
                            messageHandler.sendEmptyMessage(msgVideoLoseLoadFail);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(msgVideoLoseLoadFail);
                    }
                }
                super.run();
            }
        }.start();
    }

    private void refreshChannel() {
        // Shown one-based, so channel 0 reads as the channel string followed by 1.
        channelText.setText(getString(R.string.eyechar0823channel) + (channel + 1));
        // The three loads run on separate threads at once, so their replies can reach the handler
        // in any order.
        loadVideoLoseAlarm();
        loadHideAlarm();
        loadMotionAlarm();
    }

    private void initViews() {
        loadingDialog = new ProgressDialog2(this);
        // These views must exist before refreshChannel, because the handler writes to them as
        // replies arrive.
        motionAlarmSwitch = findViewById(R.id.tgxeyeid0823use_motion_alarm);
        hideAlarmSwitch = findViewById(R.id.tgxeyeid0823use_hide_alarm);
        videoLoseSwitch = findViewById(R.id.tgxeyeid0823use_video_lose_alarm);
        motionAlarmLayout = findViewById(R.id.rlxeyeid0823use_motion_alarm);

        // Click listeners are used instead of checked-change listeners, so the handler's own
        // setChecked calls do not trigger writes.
        motionAlarmSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMotionAlarm();
            }
        });
        hideAlarmSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleHideAlarm();
            }
        });
        videoLoseSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleVideoLoseAlarm();
            }
        });
        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
        findViewById(R.id.llxeyeid0823channel).setOnClickListener(this);
        channelText = findViewById(R.id.tvxeyeid0823channel);
    }

    /**
     * Sends the write only when the switch differs from the cached device value. If motionDetect
     * is null or nothing changed, no thread runs and no loading dialog is shown.
     */
    private void toggleMotionAlarm() {
        if (motionDetect != null) {
            boolean isSwitchChanged = false;
            if (motionAlarmSwitch.isChecked() != (motionDetect.bIfEnable == 1)) {
                if (motionAlarmSwitch.isChecked()) {
                    motionDetect.bIfEnable = 1;
                } else {
                    motionDetect.bIfEnable = 0;
                }
                isSwitchChanged = true;
            }
            if (isSwitchChanged) {
                loadingDialog.show();
                new SaveMotionAlarmThread().start();
            }
        }
    }

    private void selectChannel() {
        if (playNode != null) {
            ArrayList<Integer> channelList = new ArrayList<>();
            // Builds indices 0 up to dev_ch_num - 1; for 4 channels the list is [0, 1, 2, 3].
            for (int i = 0; i < playNode.dev_ch_num; i++) {
                channelList.add(i);
            }
            // The picker returns the chosen entry to onActivityResult under
            // REQUEST_SELECT_CHANNEL; with no playNode no picker opens.
            Eye0823SelectChannelActivity.start(this, REQUEST_SELECT_CHANNEL, channelList);
        }
    }

    private void toggleHideAlarm() {
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(deviceId)) {
                    // Writes go through the client returned by the application, while the loads
                    // above create a new DeviceClient each time.
                    DeviceClient deviceClient = app.getPlayer();
                    Eye0823ChannelInfoReq infoReq = new Eye0823ChannelInfoReq();
                    infoReq.setOperation(107);
                    infoReq.setRequest_Type(1);
                    Eye0823ChannelInfoReq.ValueBean valueBean = new Eye0823ChannelInfoReq.ValueBean();
                    // Reads the switch state on the worker thread after the click has flipped it,
                    // so the value sent is the state the user chose.
                    valueBean.setEnable(hideAlarmSwitch.isChecked() ? 1 : 0);
                    valueBean.setChannel(channel);
                    infoReq.setValue(valueBean);
                    Gson gson = new Gson();
                    String inputJson = gson.toJson(infoReq);
                    byte[] data = deviceClient.sendBytesConnected(deviceId, 0x00010203, inputJson.getBytes());
                    if (data != null) {
                        String result = new String(data).trim();
                        String msg = "CallCustomFunc:" + result;
                        Eye0823ChannelInfoRep infoRep = null;
                        try {
                            infoRep = JSON.parseObject(result, Eye0823ChannelInfoRep.class);
                        } catch (JSONException e) {
                        }
                        if (infoRep != null && infoRep.getResult() == 1) {
                            msg = msg + infoRep.toString();
                            // A successful write only shows a toast; the switch already shows the
                            // new state.
                            messageHandler.sendEmptyMessage(msgSetOk);
                        } else {
                            messageHandler.sendEmptyMessage(msgHideAlarmSetFail);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(msgHideAlarmSetFail);
                    }
                }
                super.run();
            }
        }.start();
    }

    private void toggleVideoLoseAlarm() {
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(deviceId)) {
                    DeviceClient deviceClient = app.getPlayer();
                    Eye0823ChannelInfoReq infoReq = new Eye0823ChannelInfoReq();
                    infoReq.setOperation(108);
                    infoReq.setRequest_Type(1);
                    Eye0823ChannelInfoReq.ValueBean valueBean = new Eye0823ChannelInfoReq.ValueBean();
                    valueBean.setEnable(videoLoseSwitch.isChecked() ? 1 : 0);
                    valueBean.setChannel(channel);
                    infoReq.setValue(valueBean);
                    Gson gson = new Gson();
                    String inputJson = gson.toJson(infoReq);
                    byte[] data = deviceClient.sendBytesConnected(deviceId, 0x00010203, inputJson.getBytes());
                    if (data != null) {
                        String result = new String(data).trim();
                        String msg = "CallCustomFunc:" + result ;
                        Eye0823ChannelInfoRep infoRep = null;
                        try {
                            infoRep = JSON.parseObject(result, Eye0823ChannelInfoRep.class);
                        } catch (JSONException e) {
                        }
                        if (infoRep != null && infoRep.getResult() == 1) {
                            msg = msg + infoRep.toString();
                            messageHandler.sendEmptyMessage(msgSetOk);
                        } else {
                            messageHandler.sendEmptyMessage(msgVideoLoseSetFail);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(msgVideoLoseSetFail);
                    }
                }
                super.run();
            }
        }.start();
    }

    /**
     * Replaces every literal occurrence of "DevChNo=" followed by currentChannel; for example
     * "…DevChNo=0…" with 0 and 2 becomes "…DevChNo=2…". If the text is not found, the id is
     * returned unchanged.
     */
    public String replaceDevChNo(String deviceId, int currentChannel, int newChannelNo) {
        String oldChStr = "DevChNo=" + currentChannel;
        String newChStr = "DevChNo=" + newChannelNo;
        return deviceId.replace(oldChStr, newChStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_CHANNEL) {
                // The key matches the extra set by Eye0823SelectChannelActivity; the bean's int
                // value is the zero-based channel.
                Eye0823SingleSelectBean selectBean = (Eye0823SingleSelectBean) data.getSerializableExtra("SelectChannel");
                // deviceId must be rewritten before channel is updated, because the old channel
                // number is the text being searched for.
                deviceId = replaceDevChNo(deviceId, channel, selectBean.getmf0823intValue());
                channel = selectBean.getmf0823intValue();
                // The player keeps its connection open, so the new channel gets a player of its own
                player = new PlayerController(this);
                refreshChannel();
            }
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_general_event);
        app = (Eye0823Application) getApplicationContext();
        player = new PlayerController(this);
        // Extras expected from the launching screen: deviceName, currentId, sDevId and dwNodeId.
        this.deviceName = getIntent().getStringExtra("deviceName");
        String currentId = getIntent().getStringExtra("currentId");
        this.devId = getIntent().getStringExtra("sDevId");
        String dwNodeId = getIntent().getStringExtra("dwNodeId");
        // The play node is looked up by dwNodeId among the application's nodes; its dev_ch_num
        // sizes the channel picker.
        this.playNode = NodeUtils.findPlayNode(app.getPlayNodes(), dwNodeId);
        if (this.playNode != null) {
            // Rewrites "DevChNo=" + dev_ch_num to "DevChNo=" + channel; with 4 channels and
            // channel 0, "DevChNo=4" becomes "DevChNo=0".
            this.deviceId = replaceDevChNo(currentId, playNode.dev_ch_num, channel);
        } else {
            ToastHelper.show(this, R.string.exception_eyechar0823error);
        }
        initViews();
        refreshChannel();
    }

    @Override
    protected void onDestroy() {
        // The flag is set and queued messages are removed before the dialog is dismissed, so no
        // reply can reopen UI work after this point.
        destroyed = true;
        messageHandler.removeCallbacksAndMessages(null);
        loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Saves the motion settings prepared by toggleMotionAlarm and reports back with msgSetOk or
     * msgMotionSetFail.
     */
    class SaveMotionAlarmThread extends Thread {
        /**
         * Captured when the thread object is built, so the save sends the object toggleMotionAlarm
         * has just updated.
         */
        private final TAlarmMotionDetect detect = motionDetect;

        @Override
        public void run() {
            // A return of 0 counts as success.
            if (player.saveMotionDetectOnSource(deviceId, detect) == 0) {
                messageHandler.sendEmptyMessage(msgSetOk);
            } else {
                messageHandler.sendEmptyMessage(msgMotionSetFail);
            }
        }
    }
}
