/*
 * Shows the settings menu for one device, hides entries by device type and by what the device
 * reports, opens a sub-screen for each entry, and deletes the device after a confirmation.
 * onCreate binds the views and reads the channel extra. Each onResume looks up the node again from
 * the "position" extra. On the first resume, and again after a failed version fetch, it starts
 * CheckDevInfoThread and an async DeviceClient.getDevInfo call that sets oldDevice. The thread
 * posts -1, 0 or 1 to devInfoHandler on the main thread, which sets busyFlag, hides entries and
 * opens the remote section; onClick then reads busyFlag and oldDevice to choose and gate screens.
 * Deletion goes from a confirm dialog through WebSocketManager into deleteHandler, which finishes
 * the screen on success.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.camera.device.DeviceClient;
import app.log.LogUtil;

import com.Player.Source.DevInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.WebSocketManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bradaTia.apptools.AsyncHelper;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.cloudtools.Eye0823PayYunServiceActivity;
import com.bradaTia.database.Eye0823DevHardInfo;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.EmptyDevHolder;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.database.json.Eye0823DevHardInfoRet;
import com.bradaTia.deviceconfig.Eye0823DevInfoNewDev;
import com.bradaTia.deviceconfig.Eye0823DevTimeNewDev;
import com.bradaTia.deviceconfig.Eye0823GeneralEventActivity;
import com.bradaTia.deviceconfig.Eye0823VideoPlanActivity;
import com.bradaTia.fragment.DeviceListFragment;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import org.greenrobot.eventbus.EventBus;

public class ModifyEye0823Device extends AppCompatActivity implements View.OnClickListener {

    View parametersView;
    /**
     * Set on each onResume from the app's node list and null until then; onClick ignores every tap
     * while it is null.
     */
    Eye0823PlayNode playNode;
    View wifiView;
    View cameraView;
    View remoteView;
    private View infoView;
    private View timeView;
    private View setPasswordView;
    LinearLayout progressLayout;
    View viewContainer;
    TextView titleText;
    Eye0823Application app;
    View netConfigView;
    View generalConfigView;
    View videoConfigView;
    ImageView localConfigIcon;
    ImageView remoteConfigIcon;
    View defenceSettingsView;
    View spareView;
    View codeView;
    View spareView2;
    LinearLayout localConfigFrame;
    LinearLayout remoteConfigFrame;
    ProgressBar remoteProgressBar;
    /**
     * These flags are static, so the expanded state carries over to the next instance of this
     * screen in the same process; onCreate starts the remote section collapsed.
     */
    static int localConfigExpanded = 1; //默认展开
    static int remoteConfigExpanded = 0;
    private LinearLayout generalEventView;
    private LinearLayout videoPlanView;
    private ProgressDialog2 waitDialog;
    /**
     * False until getDevInfo succeeds with a version below 535. Until then onClick treats the
     * device as new.
     */
    private volatile boolean oldDevice;
    /**
     * Also marks that a version fetch has started: onResume fetches only while this is null, and a
     * failed fetch sets it back to null.
     */
    private DevInfo devInfo;
    /**
     * Replaced by CheckDevInfoThread with each parsed reply, even a null Value. Because it is
     * static, the last value stays for every instance of this screen in the process.
     */
    public static Eye0823DevHardInfo hardInfo = new Eye0823DevHardInfo();
    int connMode;
    LinearLayout yunStorageLayout;
    // 通道号
    private int channelNo;
    /**
     * Starts a new check thread only when none is running; a thread that has already finished is
     * replaced by a fresh one.
     */
    private void startCheckThread() {
        {
            if (!(checkThread != null && checkThread.isAlive())) {
                checkThread = new CheckDevInfoThread();
                checkThread.start();
            } else {
            }
        }
    }

    /**
     * Asks the device for its hardware info and reduces the answer to one code for devInfoHandler.
     * It sends -1 for a null reply, a reply without Result 1, or any exception. It sends 0 when
     * the reply has no Value or no SYS_Build. It sends 1 when the build date passes the check. It
     * posts nothing when the device id is null or the build date fails the check.
     */
    class CheckDevInfoThread extends Thread {
        @Override
        public void run() {
            if (!isInterrupted()) {
                try {
                    if (playNode.mf0823getDeviceId() != null) {
                        DeviceClient player = app.getPlayer();
                        JSONObject jsonRequestObject = new JSONObject();
                        jsonRequestObject.put("Operation", 7);
                        jsonRequestObject.put("Request_Type", 0);
                        String inputJson = jsonRequestObject.toString();
                        // The request is a JSON object with Operation 7 and Request_Type 0, sent
                        // as bytes on the app's shared player connection for this device id with
                        // the command value 0x10203. A null return is treated as a failure.
                        byte[] retData = player.sendBytesConnected(playNode.mf0823getDeviceId(), 0x10203, inputJson.getBytes());
                        if (retData != null) {
                            // Trailing whitespace and control bytes are trimmed before fastjson
                            // parses the text into Eye0823DevHardInfoRet.
                            String retString = new String(retData).trim();

                            Eye0823DevHardInfoRet responseObj = JSON.parseObject(retString, Eye0823DevHardInfoRet.class);

                            if (responseObj != null && responseObj.Result == 1) {
                                Eye0823DevHardInfo info = hardInfo = responseObj.Value;
                                if (info != null) {
                                    String sysBuild = info.SYS_Build;
                                    if (sysBuild != null) {
                                        // SYS_Build is split on "-" and expected to give year,
                                        // month and day as leading numbers. With fewer than three
                                        // parts, or with non-numeric parts, the code throws. The
                                        // catch below then reports -1 to devInfoHandler.
                                        String[] temp = sysBuild.split("-");
                                        // 固件编译日期不早于 2018-03-28
                                        if (Integer.parseInt(temp[0]) >= 2018 && Integer.parseInt(temp[1]) > 3 ||
                                                Integer.parseInt(temp[0]) >= 2018 && Integer.parseInt(temp[1]) == 3 && Integer.parseInt(temp[2]) >= 28) {
                                            String buildInfo = "---" + Integer.parseInt(temp[0]) + Integer.parseInt(temp[1]) + Integer.parseInt(temp[2]);
                                            devInfoHandler.sendEmptyMessage(1);
                                        }
                                        // After any SYS_Build has been parsed, this return skips
                                        // the code 0 below, so only code 1 or no message follows.
                                        return;
                                    }
                                }
                                devInfoHandler.sendEmptyMessage(0);
                            } else {
                                devInfoHandler.sendEmptyMessage(-1);
                            }
                        } else {
                            devInfoHandler.sendEmptyMessage(-1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    devInfoHandler.sendEmptyMessage(-1);
                }
            }
        }
    }

    /**
     * Holds the last started check thread. It is read by startCheckThread and by the click and
     * back-key handlers to see whether a check is still running.
     */
    CheckDevInfoThread checkThread;

    /**
     * Only ever hides views and never makes one visible again, so repeated calls from onResume
     * leave earlier hidden entries hidden. A directory node hides the whole container. A DVR hides
     * wifi, defence, camera, code and two dividers. A camera keeps only a few entries.
     */
    void showNodeInfo(Eye0823PlayNode node) {
        if (node != null) {
            titleText.setText(node.mf0823getName() + "");
            if (node.mf0823IsDirectory()) {
                viewContainer.setVisibility(View.GONE);
            }
            if (node.mf0823IsDvr()) {
                findViewById(R.id.ll_devider1xeyeid0823).setVisibility(View.GONE);
                findViewById(R.id.llxeyeid0823devider4).setVisibility(View.GONE);
                wifiView.setVisibility(View.GONE);
                defenceSettingsView.setVisibility(View.GONE);
                cameraView.setVisibility(View.GONE);
                codeView.setVisibility(View.GONE);
            } else if (node.mf0823isCamera()) {
                // Connection mode 2 keeps the defence entry. For every other mode it is hidden.
                // The general event entry is hidden again just below in either case.
                if (node.node.iConnMode != 2) {
                    defenceSettingsView.setVisibility(View.GONE);
                    generalEventView.setVisibility(View.GONE);

                }
                videoPlanView.setVisibility(View.GONE);
                generalEventView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                setPasswordView.setVisibility(View.GONE);
                netConfigView.setVisibility(View.GONE);
                generalConfigView.setVisibility(View.GONE);
                videoConfigView.setVisibility(View.GONE);
                cameraView.setVisibility(View.GONE);

                findViewById(R.id.llxeyeid0823devider3).setVisibility(View.GONE);
                findViewById(R.id.llxeyeid0823devider4).setVisibility(View.GONE);
                findViewById(R.id.llxeyeid0823devider6).setVisibility(View.GONE);
                findViewById(R.id.llxeyeid0823devider8).setVisibility(View.GONE);
                findViewById(R.id.llxeyeid0823devider9).setVisibility(View.GONE);

                infoView.setVisibility(View.GONE);

            }

        }

    }


    /**
     * Flips the shared static remoteConfigExpanded between 0 and 1 and shows or hides the remote
     * frame with its matching icon. Any other value of the flag leaves everything unchanged.
     * devInfoHandler resets the flag to 0 before calling this, so its calls always open the
     * section.
     */
    void toggleRemoteConfig() {
        busyFlag.booleanValue();
        switch (remoteConfigExpanded) {
            case 0:
                remoteConfigExpanded = 1;
                remoteConfigFrame.setVisibility(View.VISIBLE);
                remoteConfigIcon.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.img_eyec0823_ico_group_expand_h));
                break;
            case 1:
                remoteConfigExpanded = 0;
                remoteConfigFrame.setVisibility(View.GONE);
                remoteConfigIcon.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.img_eyec0823_ico_group_expand_n));
                break;
        }
    }

    final public int modeDefault = 0x0;
    final public int modeAlternate = 0x1;

    // 处理删除设备的结果
    @SuppressLint("HandlerLeak")
    public Handler deleteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://删除成功
                    ToastHelper.show(ModifyEye0823Device.this, R.string.delete_eyechar0823success);
                    ModifyEye0823Device.this.setResult(RESULT_OK);
                    finish();
                    EventBus.getDefault().post(new EmptyDevHolder());
                    break;
                case 1://删除失败
                    ToastHelper.show(ModifyEye0823Device.this, R.string.eyechar0823delete_failed);
                    break;
            }
            // Runs for every message code, so the dialog shown by requestDelete is closed whether
            // the delete succeeded or not.
            waitDialog.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every sub-screen opened from onClick uses REQUEST_MODIFY. Any of them that returns
        // RESULT_OK therefore closes this screen as well and passes RESULT_OK on to its caller.
        if (requestCode == DeviceListFragment.REQUEST_MODIFY) {
            if (resultCode == RESULT_OK) {
                ModifyEye0823Device.this.setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null for the section title toggles and for unknown ids, so those taps start no
        // activity.
        Intent intent = null;
        if (playNode == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.layoutxeyeid0823yun_storage:
                intent = new Intent(ModifyEye0823Device.this, Eye0823PayYunServiceActivity.class);
                intent.putExtra("umid", playNode.mf0823umid);
                // The channel is sent one-based: a dev_ch_no of 0 is sent as 1.
                intent.putExtra("channel", playNode.mf0823dev_ch_no + 1);
                break;
            case R.id.xeyeid0823layout_m_name:
                intent = new Intent(ModifyEye0823Device.this, AddEye0823Dir.class);
                intent.putExtra("currentId", playNode.node.dwNodeId);
                intent.putExtra("isModify", true);
                break;
            case R.id.xeyeid0823layout_m_parameters:
                if (checkThread != null && checkThread.isAlive()) {
                    if (checkThread.isInterrupted()) {
                        try {
                            checkThread.interrupt();
                            checkThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }
                    }
                    // While the device check is still running, tapping this entry also flips the
                    // remote section before the edit screen opens.
                    toggleRemoteConfig();
                }
                intent = new Intent(ModifyEye0823Device.this, AddEye0823Device.class);
                intent.putExtra("currentId", playNode.node.dwNodeId);
                intent.putExtra("isModify", true);
                break;
            case R.id.xeyeid0823layout_m_remote:
                intent = new Intent(ModifyEye0823Device.this, RemoteEye0823Search.class);
                intent.putExtra("currentId", playNode.mf0823getDeviceId());
                intent.putExtra("title", playNode.mf0823getName());


                break;
            case R.id.layoutxeyeid0823m_camera:
                intent = new Intent(ModifyEye0823Device.this, DeviceEye0823Parameters.class);
                intent.putExtra("currentId", playNode.mf0823getDeviceId());
                intent.putExtra("isModify", true);
                break;
            case R.id.xeyeid0823layout_m_time:
                // Before the version fetch has succeeded oldDevice is false, so this opens the
                // new-device time screen.
                if (oldDevice) {
                    intent = new Intent(ModifyEye0823Device.this, DeviceEye0823Time.class);
                    intent.putExtra("currentId", playNode.mf0823getDeviceId());
                    intent.putExtra("title", playNode.mf0823getName());
                } else {
                    intent = new Intent(ModifyEye0823Device.this, Eye0823DevTimeNewDev.class);
                    intent.putExtra("currentId", playNode.mf0823getDeviceId());
                    intent.putExtra("title", playNode.mf0823getName());
                }
                break;
            case R.id.layoutxeyeid0823m_defence_settings:
                intent = new Intent(ModifyEye0823Device.this, AlertEye0823Settings.class);
                intent.putExtra("currentId", playNode.mf0823getDeviceId());
                intent.putExtra("sDevId", playNode.node.sDevId);
                intent.putExtra("dwNodeId", playNode.node.dwNodeId);
                intent.putExtra("deviceName", playNode.mf0823getName());
                break;
            case R.id.layoutxeyeid0823m_general_event:
                // Old devices get a toast and the method returns early, so no screen is started
                // for this entry.
                if (oldDevice) {
                    ToastHelper.show(this, R.string.dev_eyechar0823not_support);
                    return;
                }
                intent = new Intent(ModifyEye0823Device.this, Eye0823GeneralEventActivity.class);
                intent.putExtra("currentId", playNode.mf0823getDeviceId());
                intent.putExtra("sDevId", playNode.node.sDevId);
                intent.putExtra("dwNodeId", playNode.node.dwNodeId);
                intent.putExtra("deviceName", playNode.mf0823getName());
                break;
            case R.id.layoutxeyeid0823m_video_plan:
                if (oldDevice) {
                    ToastHelper.show(this, R.string.dev_eyechar0823not_support);
                    return;
                }
                intent = new Intent(ModifyEye0823Device.this, Eye0823VideoPlanActivity.class);
                intent.putExtra("currentId", playNode.mf0823getDeviceId());
                intent.putExtra("dwNodeId", playNode.node.dwNodeId);
                // channelNo comes from the "iChNo" extra read in onCreate and is 0 when the caller
                // gave none.
                intent.putExtra("iChNo", channelNo);
                break;
            case R.id.layoutxeyeid0823m_set_password:
                intent = new Intent(ModifyEye0823Device.this, DeviceEye0823SetPassword.class);
                intent.putExtra("currentId", playNode.mf0823getDeviceId());
                intent.putExtra("devuser", playNode.mf0823dev_user);
                intent.putExtra("nodeId", playNode.node.dwNodeId);
                intent.putExtra("deviceName", playNode.mf0823getName());
                break;

            case R.id.layoutxeyeid0823m_info:
                intent = new Intent(ModifyEye0823Device.this, Eye0823DevInfoNewDev.class);
                intent.putExtra("currentId", playNode.mf0823getDeviceId());
                intent.putExtra("deviceName", playNode.mf0823getName());
                // Lets the info screen know the result of the version check. It is false while the
                // check has not yet succeeded.
                intent.putExtra("isOldDev", oldDevice);
                break;
            case R.id.layoutxeyeid0823m_wifi:
                intent = new Intent(ModifyEye0823Device.this, WifiEye0823Settings.class);
                // The wifi, net config and general config screens get the node id (dwNodeId)
                // rather than the device id that the other entries use.
                intent.putExtra("currentId", playNode.node.dwNodeId);
                break;
            case R.id.layoutxeyeid0823m_code:
                intent = new Intent(ModifyEye0823Device.this, DeviceEye0823Code.class);
                intent.putExtra("currentId", playNode.mf0823getDeviceId());
                intent.putExtra("deviceName", playNode.mf0823getName());
                intent.putExtra("iChNo", channelNo);
                break;

            case R.id.layoutxeyeid0823m_netconfig:
                intent = new Intent(ModifyEye0823Device.this, DeviceEye0823NetConfig.class);
                intent.putExtra("currentId", playNode.node.dwNodeId);
                break;
            case R.id.layoutxeyeid0823m_general_config:
                intent = new Intent(ModifyEye0823Device.this, DevEye0823GeneralConfig.class);
                intent.putExtra("currentId", playNode.node.dwNodeId);
                break;
            case R.id.layoutxeyeid0823m_video_config:
                intent = new Intent(ModifyEye0823Device.this, DeviceEye0823VideoConfig.class);
                // The video config screen is started with no extras.
                break;

            case R.id.xeyeid0823title_dev_local_config:
                // Flips the shared static localConfigExpanded flag the same way toggleRemoteConfig
                // flips the remote flag. Values other than 0 and 1 change nothing.
                if (localConfigExpanded == 1) {
                    localConfigExpanded = 0;
                    localConfigFrame.setVisibility(View.GONE);
                    localConfigIcon.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.img_eyec0823_ico_group_expand_n));
                } else if (localConfigExpanded == 0) {
                    localConfigExpanded = 1;
                    localConfigFrame.setVisibility(View.VISIBLE);
                    localConfigIcon.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.img_eyec0823_ico_group_expand_h));
                }
                break;
            case R.id.xeyeid0823title_dev_remote_config:

                if (remoteConfigExpanded == 1) {
                    remoteConfigExpanded = 0;
                    remoteConfigFrame.setVisibility(View.GONE);
                    remoteConfigIcon.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.img_eyec0823_ico_group_expand_n));
                } else if (remoteConfigExpanded == 0) {
                    // Opening the remote section by its title hides the net, general, video
                    // config and code entries first, unless the device check allowed them.
                    if (!busyFlag) {
                        netConfigView.setVisibility(View.GONE);
                        generalConfigView.setVisibility(View.GONE);
                        videoConfigView.setVisibility(View.GONE);
                        codeView.setVisibility(View.GONE);
                    }
                    remoteConfigExpanded = 1;
                    remoteConfigFrame.setVisibility(View.VISIBLE);
                    remoteConfigIcon.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.img_eyec0823_ico_group_expand_h));
                }
                break;

            default:
                break;
        }
        if (intent != null) {
            // Every sub-screen uses the same request code, which is what onActivityResult matches.
            startActivityForResult(intent, DeviceListFragment.REQUEST_MODIFY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain every id looked up below; the casts assume the widget types the
        // layout declares.
        setContentView(R.layout.lay_eye0823_lmodify_device_all);
        app = (Eye0823Application) getApplication();
        wifiView = findViewById(R.id.layoutxeyeid0823m_wifi);
        parametersView = findViewById(R.id.xeyeid0823layout_m_parameters);
        cameraView = findViewById(R.id.layoutxeyeid0823m_camera);
        remoteView = findViewById(R.id.xeyeid0823layout_m_remote);
        defenceSettingsView = findViewById(R.id.layoutxeyeid0823m_defence_settings);
        codeView = findViewById(R.id.layoutxeyeid0823m_code);
        setPasswordView = findViewById(R.id.layoutxeyeid0823m_set_password);
        infoView = findViewById(R.id.layoutxeyeid0823m_info);
        timeView = findViewById(R.id.xeyeid0823layout_m_time);
        netConfigView = findViewById(R.id.layoutxeyeid0823m_netconfig);
        generalConfigView = findViewById(R.id.layoutxeyeid0823m_general_config);
        videoConfigView = findViewById(R.id.layoutxeyeid0823m_video_config);

        localConfigIcon = (ImageView) findViewById(R.id.xeyeid0823iv_local_config);
        remoteConfigIcon = (ImageView) findViewById(R.id.ivxeyeid0823remote_config);

        progressLayout = (LinearLayout) findViewById(R.id.llxeyeid0823show_pb);
        localConfigFrame = (LinearLayout) findViewById(R.id.xeyeid0823frame_dev_local_config);
        remoteConfigFrame = (LinearLayout) findViewById(R.id.framexeyeid0823dev_remote_config);
        remoteProgressBar = (ProgressBar) findViewById(R.id.pbxeyeid0823remote_config);
        yunStorageLayout = (LinearLayout) findViewById(R.id.layoutxeyeid0823yun_storage);

        viewContainer = findViewById(R.id.layoutxeyeid0823view);
        titleText = (TextView) findViewById(R.id.titlexeyeid0823name);
        parametersView.setOnClickListener(this);
        remoteView.setOnClickListener(this);
        defenceSettingsView.setOnClickListener(this);
        codeView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        wifiView.setOnClickListener(this);
        setPasswordView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        netConfigView.setOnClickListener(this);
        generalConfigView.setOnClickListener(this);
        videoConfigView.setOnClickListener(this);

        connMode = getIntent().getIntExtra("iConnMode", DeviceClient.DEFAULT_CONN_MODE);
        channelNo = getIntent().getIntExtra("iChNo", 0);
        // The single progress dialog shared by the version fetch in onResume and by requestDelete.
        // It must exist before the first onResume shows it.
        waitDialog = new ProgressDialog2(this);

        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkThread != null && checkThread.isAlive()) {
                    if (checkThread.isInterrupted()) {
                        try {
                            checkThread.interrupt();
                            checkThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }
                    }
                }
                // Finishing does not wait for a running check thread. A late code from that thread
                // still reaches devInfoHandler on the main thread.
                finish();
            }
        });
        findViewById(R.id.xeyeid0823device_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkThread != null && checkThread.isAlive()) {
                    if (checkThread.isInterrupted()) {
                        try {
                            checkThread.interrupt();
                            checkThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();

                        }
                    }
                }
                // Nothing is deleted here; only the positive button of the dialog calls
                // requestDelete.
                showDeleteConfirm();
            }
        });
        // Both section titles go to onClick, which toggles a section and leaves the intent null.
        findViewById(R.id.xeyeid0823title_dev_local_config).setOnClickListener(this);
        findViewById(R.id.xeyeid0823title_dev_remote_config).setOnClickListener(this);
        // The remote section always starts collapsed.
        remoteConfigFrame.setVisibility(View.GONE);
        remoteConfigExpanded = 0;
        generalEventView = (LinearLayout) findViewById(R.id.layoutxeyeid0823m_general_event);
        videoPlanView = (LinearLayout) findViewById(R.id.layoutxeyeid0823m_video_plan);
        // Both entries start visible. showNodeInfo in onResume may hide them for camera nodes.
        generalEventView.setVisibility(View.VISIBLE);
        videoPlanView.setVisibility(View.VISIBLE);
        generalEventView.setOnClickListener(this);
        videoPlanView.setOnClickListener(this);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled here; repeats go straight to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (checkThread != null && checkThread.isAlive()) {
                if (checkThread.isInterrupted()) {
                    try {
                        checkThread.isInterrupted();
                        checkThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }
                }


            }
            //处理正在请求的进度条
            if (progressLayout != null) {
                // isShown is true only when the bar and all its ancestors are visible. In that
                // case the back press hides the progress area and the remote frame, and is
                // consumed so the screen stays open.
                if (remoteProgressBar.isShown()) {
                    progressLayout.setVisibility(View.GONE);
                    remoteConfigFrame.setVisibility(View.GONE);
                    return true;
                }
            }

        }
        // With no progress showing, the default back handling runs and the activity finishes.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * devInfoHandler receives the codes from CheckDevInfoThread. Every path hides progressLayout
     * first, then hides the entries that code does not allow, then flips the remote section
     * through toggleRemoteConfig. The flag is reset to collapsed first, so the section always
     * ends up open.
     */
    Handler devInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressLayout.setVisibility(View.GONE);
            remoteConfigExpanded = 0;
            switch (msg.what) {
                case -1:
                    // Code -1 is posted for a failed or unreadable reply. It hides the net,
                    // general, time, video config and code entries. Setting busyFlag TRUE keeps a
                    // later open by title from hiding those entries again.
                    busyFlag = Boolean.TRUE;

                    netConfigView.setVisibility(View.GONE);
                    generalConfigView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    videoConfigView.setVisibility(View.GONE);
                    codeView.setVisibility(View.GONE);
                    toggleRemoteConfig();
                    break;
                case 0:
                    // Code 0 is posted when the reply had no build info. It hides the info entry
                    // instead of time. Setting busyFlag FALSE makes later title opens hide the
                    // same four entries again.
                    busyFlag = Boolean.FALSE;
                    netConfigView.setVisibility(View.GONE);
                    generalConfigView.setVisibility(View.GONE);
                    infoView.setVisibility(View.GONE);
                    videoConfigView.setVisibility(View.GONE);
                    codeView.setVisibility(View.GONE);
                    toggleRemoteConfig();
                    break;
                case 1:
                    // Code 1 is posted for a new enough build. It keeps every entry and only opens
                    // the section.
                    busyFlag = Boolean.TRUE;
                    toggleRemoteConfig();
                    break;
            }
        }
    };

    /**
     * Shows the wait dialog and asks the server to delete the node by its id, node type and id
     * type. The reply handler is created here on the main thread, since this runs from a dialog
     * click. The reply is turned into code 0 or 1 for deleteHandler, which also closes the dialog.
     */
    void requestDelete() {
        waitDialog.show();

        WebSocketManager.getInstance().deleteNode(String.valueOf(playNode.node.dwNodeId), playNode.node.iNodeType, playNode.node.id_type, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseCommon ret = (ResponseCommon) msg.obj;
                if (ret != null && ret.header != null) {
                    // Only a header code of 200 counts as success. Any other code, a null response
                    // or a missing header leads to the failure toast.
                    if (ret.header.code == 200) {
                        deleteHandler.sendEmptyMessage(0);
                    } else {
                        deleteHandler.sendEmptyMessage(1);

                    }
                } else {
                    deleteHandler.sendEmptyMessage(1);

                }
                super.handleMessage(msg);
            }
        });
    }

    void showDeleteConfirm() {

        // The negative button has no listener and only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.eyechar0823delete);

        builder.setMessage(getString(R.string.delete_eyechar0823tips));

        builder.setPositiveButton(R.string.eyechar0823positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestDelete();
            }
        });
        builder.setNegativeButton(R.string.eyechar0823negative, null);
        builder.show();
    }

    /**
     * Boxed flag, read with auto-unboxing in onClick. Only devInfoHandler changes it: TRUE after
     * code -1 or 1, FALSE after code 0.
     */
    Boolean busyFlag = Boolean.FALSE;

    @Override
    protected void onResume() {
        String sId = null;
        Intent in = getIntent();
        sId = in.getStringExtra("position");
        // The node is looked up again on every resume, so the title and hidden entries follow the
        // app's current node list for the "position" id.
        playNode = NodeUtils.findPlayNode(app.getPlayNodes(), sId);
        showNodeInfo(playNode);
        // devInfo is set right away, so a second onResume during the fetch starts neither another
        // fetch nor another check thread.
        if (devInfo == null) {
            startCheckThread();
            devInfo = new DevInfo();
            // The version fetch uses its own DeviceClient, while the check thread uses the app's
            // shared player. The two requests run at the same time.
            final DeviceClient client = new DeviceClient();
            waitDialog.show();
            AsyncHelper.runAsync(new Runnable() {
                @Override
                public void run() {
                    final int result = client.getDevInfo(playNode.mf0823getDeviceId(), devInfo);
                    // post runs this Runnable on the main thread and does not go through
                    // deleteHandler.handleMessage. The dialog and the toast are therefore touched
                    // on the UI thread.
                    deleteHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 0) {
                                waitDialog.dismiss();
                                LogUtil.logDebug("devVersion: " + devInfo.usDevVerNo);

                                // Worked case: a usDevVerNo of 534 marks the device old, and 535
                                // or higher marks it new. This switches the time screen and blocks
                                // the general event and video plan entries for old devices.
                                if (devInfo.usDevVerNo < 535) {
                                    oldDevice = true;

                                } else {
                                    oldDevice = false;

                                }

                            } else {
                                // Clearing devInfo makes the next onResume run the version fetch
                                // and the check thread again.
                                devInfo = null;// 置空以便下次 onResume 重新获取
                                waitDialog.dismiss();
                                ToastHelper.show(ModifyEye0823Device.this, R.string.get_eyechar0823dev_version_failed);
                            }
                        }
                    });
                }
            });


        }
        super.onResume();
    }
}
