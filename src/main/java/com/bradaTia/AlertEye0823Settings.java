/*
 * Shows and edits one device's push-alarm arming and its motion-detection settings. onCreate reads
 * the device ids and name from the launching intent, binds the views and ends by calling
 * queryAlarmSettings. That call fetches alarmSetInfo over the WebSocket and then reads
 * motionDetect through playerController on a worker thread. Every outcome, and every save result,
 * arrives as a message code at the shared handler, which fills or reverts the switches and the
 * sensitivity label. The save button compares the switches and sensorLevel against the loaded
 * values and starts only the arm, disarm or motion-save requests that differ.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.camera.device.PlayerController;

import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TAlarmSetInfor;
import com.Player.web.response.DevAlarmInfo;
import com.Player.web.response.ResponseQueryAlarmSettings;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.ArmDeviceTask;
import com.bradaTia.apptools.DisarmDeviceTask;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.apptools.QrCodeHelper;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.fragment.AlarmSetFragment;
import com.bradaTia.newui.component.ProgressDialog2;
import com.bradaTia.newui.component.SingleWheelDialog;
import com.igexin.sdk.PushManager;
import com.xvappeye.android.R;

public class AlertEye0823Settings extends AppCompatActivity {
    /**
     * Push-alarm arming switch, set from alarmSetInfo once it loads and read by the save button.
     */
    SwitchCompat notifySwitch
    ;
    /**
     * Motion-detection switch; it mirrors motionDetect.bIfEnable, which is 1 for on.
     */
    SwitchCompat actionSwitch
    ;
    /**加载类*/
    private ProgressDialog2 loadingDialog
    ;
    /**是否已有报警布防*/
    boolean notifyEnabled = false
    ;
    /**侦测灵敏度*/
    int sensorLevel
    ;
    /**灵敏度显示文本*/
    TextView sensorLevelText
    ;
    /**侦测灵敏度配置*/
    TAlarmMotionDetect  motionDetect
    ;
    SingleWheelDialog sensorPanel
    ;
    /**侦测类型*/
    String [] sensorTypes = null
    ;

    boolean saveInProgress = false
    ;
    /**当前播放节点*/
    private Eye0823PlayNode playNode
    ;
    /**设备唯一识别变量*/
    String currentId,
            devId
    ;
    /**显示设备名称*/
    private TextView nameText
    ;
    /**报警布防配置*/
    private TAlarmSetInfor alarmSetInfo
    ;

    /**
     * Dismissed at the end of every message the handler processes, whatever its code.
     */
    private ProgressDialog progressDialog
    ;
    /**设备名称*/
    String deviceName
    ;
    /**消息常量*/
    public static final int MSG_SAVE_OK = 0
    ;
    /**
     * No code in this class sends codes 0 and 1; handler is passed to the arm and disarm tasks.
     * MSG_NOTIFY_FAILED makes handler undo the notify toggle.
     */
    public static final int MSG_NOTIFY_FAILED = 1
    ;
    /**
     * Sent by MotionSaveThread: 2 when setMotionDetect returns 0, otherwise 3.
     */
    public static final int MSG_ACTION_SAVE_OK = 2
    ;
    public static final int MSG_ACTION_FAILED = 3
    ;
    /**
     * Codes 4 and 5 come from the alarm-settings query; 6 and 7 come from the motion-detect read
     * that starts after a successful query.
     */
    protected static final int MSG_ALARM_LOADED = 4
    ;
    protected static final int MSG_QUERY_FAILED = 5
    ;
    protected static final int MSG_MOTION_LOADED = 6
    ;
    protected static final int MSG_MOTION_LOAD_FAILED = 7
    ;
    public static final int MSG_UNUSED = 8
    ;

    TextView titleText
    ;
    /**
     * Supplies the play-node list that onCreate searches for playNode.
     */
    Eye0823Application app
    ;

    /**
     * Needs devId and currentId, so onCreate calls it last. The anonymous Handler is created on
     * the calling thread, so its reply runs there. It posts MSG_QUERY_FAILED in three cases: the
     * reply or its header is missing, the header code is not 200, or the body lists no device.
     */
    @SuppressLint("HandlerLeak")
    void queryAlarmSettings() {
        loadingDialog= new ProgressDialog2(this);
        loadingDialog.show();
        playerController=new PlayerController(this);
        WebSocketManager.getInstance().queryAlarmSettings(devId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A reply with no object counts as a failure and goes to the first branch.
                ResponseQueryAlarmSettings resp = (ResponseQueryAlarmSettings) msg.obj;
                if(resp==null||resp.header==null){
                    handler.sendEmptyMessage(MSG_QUERY_FAILED);
                } else if (resp.header.code==200){
                    if(resp.body!=null&&resp.body.devs!=null&&resp.body.devs.length>0){
                        // Only the first device entry is used, even when the reply lists several.
                        DevAlarmInfo info=resp.body.devs[0];
                        alarmSetInfo =TAlarmSetInfor.toTAlarmSetInfor(info);
                        // Posted before the motion read starts, so the alarm switch appears and
                        // loadingDialog closes without waiting for motionDetect.
                        handler.sendEmptyMessage(MSG_ALARM_LOADED);
                        // readMotionDetect runs on a worker thread, away from the thread that
                        // delivers this callback. Its result reaches the UI only through handler.
                        new Thread(){
                            @Override
                            public void run() {
                                // A fresh object is filled in place by readMotionDetect; a return
                                // of 0 means success.
                                TAlarmMotionDetect detect=new TAlarmMotionDetect();
                                long result=playerController.readMotionDetect(0,currentId,detect);
                                if(result==0) {
                                    handler.obtainMessage(MSG_MOTION_LOADED, detect).sendToTarget();
                                }else {
                                    // Clearing the object on failure is the signal that the save
                                    // button and the MSG_ACTION_FAILED case test before touching
                                    // motion data.
                                    motionDetect=null;
                                    handler.sendEmptyMessage(MSG_MOTION_LOAD_FAILED);
                                }
                                super.run();
                            }
                        }.start();

                    }else {
                        handler.sendEmptyMessage(MSG_QUERY_FAILED);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_QUERY_FAILED);
                }
                super.handleMessage(msg);
            }
        });

    }

    /**
     * 本地sdk对象
     */
    PlayerController playerController;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 110 matches the sensitivity row's click. If the "Sensor" extra is absent,
        // the loaded level is kept. Levels are 1-based, so a returned 3 shows sensorTypes[2]. The
        // level is only stored here; the save button sends it.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            this.sensorLevel = data.getIntExtra("Sensor", sensorLevel);
            sensorLevelText.setText(sensorTypes[sensorLevel - 1]);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, intent extras and sensorTypes must all be ready before queryAlarmSettings runs at
        // the end, because its callbacks write to them.
        setContentView(R.layout.lay_eye0823_lalert_settings);
        app = (Eye0823Application) getApplicationContext();
        titleText = (TextView) findViewById(R.id.titlexeyeid0823name);
        sensorLevelText= (TextView) findViewById(R.id.tvxeyeid0823sensor);
        deviceName=getIntent().getStringExtra("deviceName");
        nameText= (TextView) findViewById(R.id.tvxeyeid0823name);
        nameText.setText(deviceName);
        currentId = getIntent().getStringExtra("currentId");
        devId = getIntent().getStringExtra("sDevId");
        sensorTypes =getResources().getStringArray(R.array.eyechar0823sensor_type);
        progressDialog=new ProgressDialog(this);
        String nodeId=getIntent().getStringExtra("dwNodeId");
        // Finds the node whose id matches the "dwNodeId" extra. The arm and disarm tasks receive
        // it.
        playNode= NodeUtils.findPlayNode(app.getPlayNodes(),nodeId);
        actionSwitch = (SwitchCompat) findViewById(R.id.togglexeyeid0823action_switch);
        notifySwitch = (SwitchCompat) findViewById(R.id.togglexeyeid0823notify);
        findViewById(R.id.rlxeyeid0823sensor_level).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result returns through onActivityResult under request code 110.
                startActivityForResult(new Intent(AlertEye0823Settings.this,MotionEye0823Detect.class)
                        .putExtra("currentId",currentId),110);
            }
        });

        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        findViewById(R.id.xeyeid0823save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the alarm settings have loaded. The baseline for the notify switch
                // is QrCodeHelper.isAlarmEnabled, the same test MSG_ALARM_LOADED used to set the
                // switch.
                if(alarmSetInfo ==null)return;
                boolean openSwitch = notifySwitch.isChecked();
                boolean isLocalOpen = QrCodeHelper.isAlarmEnabled(AlertEye0823Settings.this, alarmSetInfo);
                boolean needSave=false;
                if (openSwitch != isLocalOpen) {//与本地不一致
                    // An arm or disarm request is sent only when the push client id is non-empty.
                    // Otherwise the notify change is dropped and does not set needSave.
                    String pushToken = PushManager.getInstance().getClientid(AlertEye0823Settings.this);
                    if (!TextUtils.isEmpty(pushToken)) {
                        if (notifySwitch.isChecked()) {

                            // bIfSetAlarm is updated before the request finishes;
                            // MSG_NOTIFY_FAILED inverts it again if the request fails.
                            alarmSetInfo.bIfSetAlarm = 1;
                            new ArmDeviceTask(AlertEye0823Settings.this,
                                    AlertEye0823Settings.this.devId, pushToken, AlertEye0823Settings.this.playNode, AlertEye0823Settings.this.handler)
                                    .arm();
                        } else {
                            alarmSetInfo.bIfSetAlarm = 0;
                            new DisarmDeviceTask(AlertEye0823Settings.this,
                                    AlertEye0823Settings.this.devId, pushToken, AlertEye0823Settings.this.playNode, AlertEye0823Settings.this.handler)
                                    .disarm();
                        }
                        needSave=true;
                    }
                }
                // Both edits are written into motionDetect before MotionSaveThread starts, so the
                // thread sends the new values. Example: the device reported level 2 with detection
                // on, and the user picks level 4 and leaves the switch alone. iLevel becomes 4,
                // motionChanged is true and one save thread starts.
                if(motionDetect!=null){//移动侦测信息已加载
                    boolean motionChanged=false;
                    if(sensorLevel!=motionDetect.iLevel){//灵敏度调节
                        needSave=true;
                        motionChanged=true;
                        motionDetect.iLevel=sensorLevel;
                    }
                    boolean curSwitch = actionSwitch.isChecked();
                    boolean remoteOpen=motionDetect.bIfEnable==1;
                    if (curSwitch!=remoteOpen) {//与本地不一致
                        needSave=true;
                        motionChanged=true;
                        if(actionSwitch.isChecked()){
                            motionDetect.bIfEnable=1;
                        }else {
                            motionDetect.bIfEnable=0;
                        }
                    }
                    if(motionChanged){//若需要保存
                        new MotionSaveThread().start();
                    }
                }
                // The dialog appears only when some request has started, and a handler result case
                // dismisses it. With no changes the click does nothing visible.
                if(needSave) {
                    loadingDialog.show();
                }

            }
        });
        // The device's alarm time schedules are edited below the settings
        AlarmSetFragment alarmSetFragment = new AlarmSetFragment();
        alarmSetFragment.setSelectedId(devId);
        getSupportFragmentManager().beginTransaction().add(R.id.xeyeid0823alarm_time, alarmSetFragment).commit();
        queryAlarmSettings();

    }


    /**
     * Sends the edited motionDetect for currentId on a worker thread. A return of 0 posts
     * MSG_ACTION_SAVE_OK; any other value posts MSG_ACTION_FAILED.
     */
    class MotionSaveThread extends Thread {
        @Override
        public void run() {
            long returnValue =playerController.saveMotionDetect(currentId, motionDetect);
            if (returnValue == 0) {
                handler.sendEmptyMessage(MSG_ACTION_SAVE_OK);
            } else {
                handler.sendEmptyMessage(MSG_ACTION_FAILED);
            }
        }

    }

    /**
     * Created during field initialisation on the thread that builds the activity. The worker
     * threads therefore reach the views only by posting codes here.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ACTION_SAVE_OK:
                    loadingDialog.dismiss();
                    ToastHelper.show(AlertEye0823Settings.this, R.string.modify_eyechar0823success);
                    // After a successful motion save, alarmSetInfo.bIfSetAlarm is set from the
                    // action switch, then the screen closes.
                    alarmSetInfo.bIfSetAlarm = actionSwitch.isChecked()?1:0;
                    finish();
                    break;
                case MSG_ACTION_FAILED:
                    loadingDialog.dismiss();
                    // Undoes the toggle the save applied: the switch and motionDetect.bIfEnable
                    // are inverted back.
                    actionSwitch.setChecked(!actionSwitch.isChecked());
                    if (motionDetect != null) {
                        motionDetect.bIfEnable = motionDetect.bIfEnable == 1 ?0:1;
                    }
                    ToastHelper.show(AlertEye0823Settings.this, R.string.eyechar0823modify_failed);
                    break;
                case MSG_SAVE_OK:
                    loadingDialog.dismiss();
                    ToastHelper.show(AlertEye0823Settings.this, R.string.modify_eyechar0823success);
                    finish();
                    break;
                case MSG_NOTIFY_FAILED:
                    loadingDialog.dismiss();
                    // Inverts both the switch and bIfSetAlarm, returning them to their state
                    // before the save click.
                    notifySwitch.setChecked(!notifySwitch.isChecked());
                    alarmSetInfo.bIfSetAlarm = alarmSetInfo.bIfSetAlarm == 1 ?0:1;
                    ToastHelper.show(AlertEye0823Settings.this, R.string.eyechar0823modify_failed);
                    break;
                case MSG_ALARM_LOADED:
                        loadingDialog.dismiss();
                        // The switch is on only when the device reports arming (1) and
                        // QrCodeHelper.isAlarmEnabled also agrees.
                        if (alarmSetInfo.bIfSetAlarm == 1) {
                            notifyEnabled = QrCodeHelper.isAlarmEnabled(
                                    AlertEye0823Settings.this, alarmSetInfo);
                        } else {
                            notifyEnabled = false;
                        }
                        notifySwitch.setChecked(notifyEnabled);
                    break;
                case MSG_QUERY_FAILED://查询失败
                    loadingDialog.dismiss();
                    // The screen cannot work without alarm settings, so it closes.
                    finish();
                    break;
                case MSG_MOTION_LOADED:
                    loadingDialog.dismiss();
                    motionDetect = (TAlarmMotionDetect) msg.obj;
                    sensorLevel = motionDetect.iLevel;
                    // Level 0 has no label because sensorTypes is indexed by level minus 1 (level
                    // 1 shows sensorTypes[0]), so the row is hidden.
                    if (sensorLevel == 0) {
                        findViewById(R.id.rlxeyeid0823sensor_level).setVisibility(View.GONE);
                    } else {
                        sensorLevelText.setText(sensorTypes[sensorLevel - 1]);
                    }
                    if (motionDetect.bIfEnable == 1) {
                        actionSwitch.setChecked(true);
                    } else {
                        actionSwitch.setChecked(false);
                    }
                    break;
                case MSG_MOTION_LOAD_FAILED:
                    loadingDialog.dismiss();
                    // motionDetect is null here, so both motion rows are hidden and the save
                    // button skips the motion part.
                    findViewById(R.id.rlxeyeid0823sensor_level).setVisibility(View.GONE);
                    findViewById(R.id.rlxeyeid0823action_toggle).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            progressDialog.dismiss();
        }
    };

}
