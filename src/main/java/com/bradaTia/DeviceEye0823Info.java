/*
 * Shows a device's hardware details fetched through the app's device client, and lets the user
 * reboot the device. onCreate binds the value views, reads deviceName and currentId from the
 * intent, and starts loadDeviceInfo. Each request runs on a background thread, sends a JSON
 * command and posts the parsed outcome to messageHandler. The handler runs on the main thread,
 * dismisses the loading dialog, and then either fills the views or shows a toast and may finish.
 * devHardInfo is set only by the handler and is read by showDeviceInfo and the QR click listener.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import app.camera.device.DeviceClient;
import com.bradaTia.apptools.QrCodeHelper;
import com.bradaTia.database.Eye0823DevHardInfo;
import com.bradaTia.database.json.Eye0823DevHardInfoRet;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

public class DeviceEye0823Info extends AppCompatActivity implements View.OnClickListener {
    private Eye0823Application app;

    private TextView titleView;
    private String deviceName;
    private String currentId;

    private ProgressDialog2 loadingDialog;

    private int lastRequest;

    Eye0823DevHardInfo devHardInfo;
    /**
     * Display strings for Cloud_State, indexed directly by its value in showDeviceInfo.
     */
    String cloudStates[];

    /**
     * Values for Message.what that the background threads post and messageHandler switches on.
     */
    public final  int msgClose=0;
    public final  int msgReserved=1;
    public final  int msgInfo=2;
    public final int msgGetFailed=3;
    public final int msgRebootOk=4;
    public final int msgRebootFailed=5;
    @Override
    public void onClick(View v) {
        v.getId();
    }
    Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_ldev_info);
        activity=this;
        // Loaded before any request starts, so it is ready when the first reply reaches
        // showDeviceInfo.
        cloudStates=getResources().getStringArray(R.array.eyechar0823p2p_state);
        app = (Eye0823Application) getApplicationContext();
        findViewById(R.id.xeyeid0823layout_m_code_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A QR dialog appears only after a successful load with a non-empty serial, and
                // only if the QR bitmap could be built.
                if (devHardInfo !=null && !TextUtils.isEmpty(devHardInfo.Dev_Serial)){
                    Bitmap bitmap= QrCodeHelper.createQrCode(devHardInfo.Dev_Serial);
                    if(bitmap!=null) {
                        ImageView iv = new ImageView(activity);
                        iv.setImageBitmap(bitmap);
                        new AlertDialog.Builder(DeviceEye0823Info.this,3).setView(iv)
                                .setTitle(getString(R.string.device_eyechar0823Cloud_ID))
                                .setNegativeButton(R.string.eyechar0823negative,null)
                                .show();
                    }
                }
            }
        });
        findViewById(R.id.btnxeyeid0823reboot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rebootDevice();
            }
        });
        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView=(TextView)findViewById(R.id.tvxeyeid0823title);
        // The order of these ids sets each view's index in valueViews, and showDeviceInfo writes
        // fields by those fixed indices.
        int idListArray[]={
                R.id.tvxeyeid0823ch1,//Dev_Type
                R.id.tvxeyeid0823ch2,//Dev_Model
                R.id.tvxeyeid0823ch3,//P2P_Version
                R.id.tvxeyeid0823ch4,//SYS_Version
                R.id.tvxeyeid0823ch5,//Cloud_State
                R.id.tvxeyeid0823ch6,//Channel_Num
                R.id.tvxeyeid0823ch7//Dev_Serial
        };
        // valueViews is initialised where it is declared, so it already holds 7 slots here,
        // matching the 7 ids.
        for (int i=0;i< valueViews.length;i++){
            valueViews[i]=findViewById(idListArray[i]);
        }
        deviceName =getIntent().getStringExtra("deviceName");
        currentId=getIntent().getStringExtra("currentId");

        loadingDialog = new ProgressDialog2(this);
        // loadingDialog must exist before this call, because loadDeviceInfo shows it and the
        // handler dismisses it.
        loadDeviceInfo();

    }
    public void loadDeviceInfo(){
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                // If currentId is empty, nothing is sent and no message is posted, so the handler
                // never runs to dismiss the dialog.
                if (!TextUtils.isEmpty(currentId)) {
                    DeviceClient deviceClient = app.getPlayer();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Operation", 7);
                    jsonObject.put("Request_Type", 0);

                    String inputJson = jsonObject.toString();

                    // This call blocks until the device replies, which is why it runs on a worker
                    // thread and not the UI thread. A null reply counts as failure.
                    byte[] temp = deviceClient.sendBytesConnected(currentId, 0x010203, inputJson.getBytes());
                    if (temp != null) {
                        // trim removes whitespace or padding around the reply before it is parsed
                        // as JSON.
                        String result =new String(temp).trim();

                        Eye0823DevHardInfoRet devHardInfoRet = null;
                        // A parse error leaves devHardInfoRet null, and the next check treats that
                        // as a failed fetch.
                        try {
                            devHardInfoRet = JSON.parseObject(result, Eye0823DevHardInfoRet.class);
                        } catch (JSONException e) {
                        }
                        // Only Result == 1 counts as success. Value travels as msg.obj, and the
                        // handler casts it to Eye0823DevHardInfo.
                        if (devHardInfoRet != null && devHardInfoRet.Result == 1) {
                            //获取成功
                            messageHandler.sendMessage(Message.obtain(messageHandler,msgInfo,devHardInfoRet.Value));
                        }else{
                            //获取失败
                            messageHandler.sendEmptyMessage(msgGetFailed);//发送获取失败通知
                        }
                    }else {
                        //无返回
                        messageHandler.sendEmptyMessage(msgGetFailed);//发送获取失败通知
                    }
                }
                // The thread was built without a Runnable, so Thread.run does nothing here.
                super.run();
            }
        }.start();
    }
    TextView valueViews[]=new TextView[7];
    @SuppressLint("HandlerLeak")
    public Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every message ends a request, so the loading dialog is dismissed before the switch
            // for each case.
            loadingDialog.dismiss();
            switch (msg.what){
                case msgClose:finish();
                    break;
                case msgInfo:
                    devHardInfo=(Eye0823DevHardInfo) msg.obj;
                    showDeviceInfo(selectedIndex);
                    break;
                case msgRebootOk:
                    ToastHelper.show(activity,R.string.device_eyechar0823reboot_s);
                    DeviceEye0823Info.this.finish();
                    break;
                case msgRebootFailed:
                    ToastHelper.show(activity,R.string.device_eyechar0823reboot_f);
                    break;
                case msgGetFailed:
                    ToastHelper.show(activity,R.string.geteyechar0823_failed);
                    // A failed fetch closes the screen rather than leaving empty fields.
                    DeviceEye0823Info.this.finish();
                    break;
            }
        }
    };
    int selectedIndex=0;
    /**
     * 显示设备信息
     */
    void showDeviceInfo(int pageIndex){
        if (devHardInfo!=null) {
            valueViews[0].setText(devHardInfo.Dev_Type + "");//Dev_Type
            valueViews[1].setText(devHardInfo.Dev_Model + "");//Dev_Model
            valueViews[2].setText(devHardInfo.P2P_Version + "");//P2P_Version
            valueViews[3].setText(devHardInfo.SYS_Version + "");//SYS_Version
            // Only 0 to 3 index cloudStates. For example, Cloud_State 2 shows cloudStates[2],
            // while 7 shows "7" followed by the failure text.
            if(devHardInfo.Cloud_State>=0 && devHardInfo.Cloud_State<4){
                valueViews[4].setText(""+cloudStates[devHardInfo.Cloud_State]);//Cloud_State
            } else{
                valueViews[4].setText(devHardInfo.Cloud_State + "获取失败");//Cloud_State
            }

            valueViews[5].setText(devHardInfo.Channel_Num + "");//Channel_Num
            // The serial row carries a hint that tapping it shows the QR code.
            valueViews[6].setText(devHardInfo.Dev_Serial + " "+getString(R.string.device_eyechar0823show_QR));
            ((TextView)findViewById(R.id.tvxeyeid0823ch8)).setText("" + devHardInfo.SYS_Build);//SYS_Build
        }
    }
    public void rebootDevice(){
        loadingDialog.show();
        new Thread() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(currentId)) {
                    DeviceClient deviceClient = app.getPlayer();
                    JSONObject jsonObject = new JSONObject();
                    // Unlike the fetch, the reboot request carries a Value object with Child set
                    // to 1.
                    jsonObject.put("Operation", 11);
                    jsonObject.put("Request_Type",1);
                    JSONObject jsonObject1=new JSONObject();
                    jsonObject1.put("Child",1);
                    jsonObject.put("Value",jsonObject1);
                    String inputJson = jsonObject.toString();

                    // Uses the same command and blocking send as loadDeviceInfo. A null reply is
                    // reported as a reboot failure.
                    byte[] temp = deviceClient.sendBytesConnected(currentId, 0x010203, inputJson.getBytes());
                    if (temp != null) {
                        String result = new String(temp).trim();

                        Eye0823DevHardInfoRet devHardInfoRet = null;
                        try {
                            devHardInfoRet = JSON.parseObject(result, Eye0823DevHardInfoRet.class);
                        } catch (JSONException e) {
                        }
                        // Success uses the same Result == 1 rule. The handler then shows a toast
                        // and finishes the activity, and a failure only shows a toast.
                        if (devHardInfoRet != null && devHardInfoRet.Result == 1) {
                            //重启成功
                            messageHandler.sendMessage(Message.obtain(messageHandler, msgRebootOk, devHardInfoRet.Value));
                        } else {
                            //重启失败
                            messageHandler.sendEmptyMessage(msgRebootFailed);//发送重启失败通知
                        }
                    } else {
                        //无返回
                        messageHandler.sendEmptyMessage(msgRebootFailed);//发送重启失败通知
                    }
                }
                super.run();
            }
        }.start();
    }
}
