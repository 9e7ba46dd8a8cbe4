/*
 * Shows a device's hardware and cloud details and offers a reboot, talking to the device through
 * the application's DeviceClient. onCreate wires the buttons, collects nine text views and reads
 * the device id and the isOldDev flag from the Intent, then calls loadDeviceInfo. Both
 * loadDeviceInfo and rebootDevice send a JSON command on a new thread, parse the reply into
 * Eye0823DevHardInfoRet and post a message code to handler. Running on the main thread, handler
 * dismisses the progress dialog, then updates the views, shows a toast or finishes. devInfo is
 * assigned only in that handler and is read by showDeviceInfo and the QR click listener.
 */
package com.bradaTia.deviceconfig;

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
import com.alibaba.fastjson.JSONObject;
import com.bradaTia.Eye0823Application;
import com.bradaTia.apptools.QrCodeHelper;
import com.bradaTia.database.Eye0823DevHardInfo;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.database.json.Eye0823DevHardInfoRet;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import app.camera.device.DeviceClient;

public class Eye0823DevInfoNewDev extends AppCompatActivity implements View.OnClickListener {
    private Eye0823Application app;

    /**
     * Message codes shared by the worker threads and handler. They must stay final with constant
     * initialisers because handleMessage uses them as case labels.
     */
    public final int msgClose = 0;
    public final int msgIdle = 1;
    public final int msgInfoReady = 2;
    public final int msgGetFailed = 3;
    public final int msgRebootOk = 4;
    public final int msgRebootFailed = 5;


    /**
     * Filled from string-array resources in onCreate; cloudStatuses and cloudFailures are indexed
     * directly by numbers taken from the device reply.
     */
    private String[] p2pStates;
    private String[] cloudStatuses;
    private String[] cloudFailures;
    /**
     * Taken from the isOldDev extra, default false. When true, Dev_Serial and Channel_Num are
     * used; otherwise P2p_Serial and HDChannel_num are used.
     */
    private boolean oldDevice;
    Activity activity;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    private TextView titleView;

    private String deviceName;
    private String currentId;
    private ProgressDialog2 progressDialog;

    /**
     * Null until the first msgInfoReady arrives, and every reader checks it for null first.
     */
    Eye0823DevHardInfo devInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_ldev_info_new_dev);
        activity =this;

        p2pStates = getResources().getStringArray(R.array.eyechar0823p2p_state);
        cloudStatuses = getResources().getStringArray(R.array.eyechar0823cloud_status);
        cloudFailures = getResources().getStringArray(R.array.eyechar0823cloud_fails);

        app = (Eye0823Application) getApplicationContext();
        // Shows the chosen serial as a QR code in a dialog. It does nothing when the info has not
        // loaded yet, when the serial is empty, or when QrCodeHelper returns null.
        findViewById(R.id.xeyeid0823layout_m_code_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oldDevice) {
                    final Bitmap bitmap;
                    if (devInfo == null || TextUtils.isEmpty(devInfo.Dev_Serial)) {
                        return;
                    }
                    bitmap = QrCodeHelper.createQrCode(devInfo.Dev_Serial);
                    if (bitmap == null) {
                        return;
                    }
                    ImageView imageView = new ImageView(activity);
                    imageView.setImageBitmap(bitmap);


                    new  AlertDialog.Builder(Eye0823DevInfoNewDev.this,AlertDialog.THEME_HOLO_LIGHT)
                            .setView(imageView)
                            .setTitle(getString(R.string.device_eyechar0823Cloud_ID))
                            .setNegativeButton(R.string.eyechar0823negative, null)
                            .show();
                } else {
                    final Bitmap bitmap;
                    if (devInfo == null  || TextUtils.isEmpty(devInfo.P2p_Serial)) {
                        return;
                    }
                    bitmap = QrCodeHelper.createQrCode(devInfo.P2p_Serial);
                    if (bitmap == null) {
                        return;
                    }
                    ImageView imageView = new ImageView(activity);
                    imageView.setImageBitmap(bitmap);

                    new  AlertDialog.Builder(Eye0823DevInfoNewDev.this,AlertDialog.THEME_HOLO_LIGHT)
                            .setView(imageView)
                            .setTitle(getString(R.string.device_eyechar0823Cloud_ID))
                            .setNegativeButton(R.string.eyechar0823negative, null)
                            .show();
                }
            }
        });

        findViewById(R.id.btnxeyeid0823reboot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rebootDevice();
            }
        });

        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = findViewById(R.id.tvxeyeid0823title);
        // textViews supplies the index for ids, so this array needs at least nine entries.
        int[] ids = {R.id.tvxeyeid0823ch1, R.id.tvxeyeid0823ch2, R.id.tvxeyeid0823ch3,
                R.id.tvxeyeid0823ch4, R.id.tvxeyeid0823ch5, R.id.tvxeyeid0823ch6, R.id.tvxeyeid0823ch7, R.id.tvxeyeid0823ch8, R.id.tvxeyeid0823ch9
        };

        // textViews is a field initialised at construction, even though it is declared further
        // down, so the array already exists here.
        for (int i = 0; i < textViews.length; i++) {
            textViews[i] = findViewById(ids[i]);
        }

        // Both requests use only currentId; if the extra is missing, neither request is sent.
        deviceName = getIntent().getStringExtra("deviceName");
        currentId = getIntent().getStringExtra("currentId");
        oldDevice = getIntent().getBooleanExtra("isOldDev", false);


        // Shown before each request and dismissed at the top of handleMessage for every message
        // code.
        progressDialog = new ProgressDialog2(this);
        loadDeviceInfo();
    }

    /**
     * Sends {"Operation":7,"Request_Type":0} off the main thread. A reply with Result 1 posts
     * msgInfoReady carrying the reply's Value; every other outcome posts msgGetFailed, which
     * closes the activity.
     */
    public void loadDeviceInfo() {
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                // With an empty currentId the thread posts no message at all.
                if (!TextUtils.isEmpty(currentId)) {
                    DeviceClient deviceClient = app.getPlayer();

                    JSONObject jsObj = new JSONObject();
                    jsObj.put("Operation", 7);
                    jsObj.put("Request_Type", 0);

                    String inputJson = jsObj.toString();

                    // 66051: custom command id used for device settings requests
                    byte[] is = deviceClient.sendBytesConnected(currentId, 66051, inputJson.getBytes());
                    if(is != null) {
                        // The bytes are decoded with the platform default charset. trim then
                        // removes leading and trailing characters up to U+0020, including NUL,
                        // before parsing.
                        String callCustomFunc = new String(is).trim();
                        Eye0823DevHardInfoRet ret = null;
                        // Any runtime parse error is folded into the null case, so a malformed
                        // reply takes the same path as no reply.
                        try {
                            ret = JSON.parseObject(callCustomFunc, Eye0823DevHardInfoRet.class);
                        } catch (RuntimeException e) {
                            ret = null;
                        }
                        String mInfoCheckoutOk = "";
                        if (null != ret) {

                            // 1 is the only success value; any other number, including 0, counts
                            // as failure.
                            if (ret.Result == 1) {
                                mInfoCheckoutOk += ret.toString();
                                handler.sendMessage(Message.obtain(handler, msgInfoReady, ret.Value));
                            } else {
                                handler.sendEmptyMessage(msgGetFailed);
                            }
                        } else {
                            handler.sendEmptyMessage(msgGetFailed);
                        }
                    } else {
                        handler.sendEmptyMessage(msgGetFailed);
                    }
                }
                super.run();
            }
        }.start();
    }


    /**
     * Fills slots by field: 0 Dev_Name, 1 Dev_Model, 2 SYS_Version, 3 Extern_Version, 4
     * Publish_Date, 5 channel count, 6 P2P_Version, 7 serial plus QR hint, 8 cloud status and
     * failure.
     */
    void showDeviceInfo(int index) {
        if (devInfo != null) {
            // Concatenating with "" turns a value of any type into text, and a null reference
            // shows as the word null.
            textViews[0].setText(""+devInfo.Dev_Name);
            textViews[1].setText(""+devInfo.Dev_Model);
            textViews[2].setText(""+devInfo.SYS_Version);
            textViews[3].setText(""+devInfo.Extern_Version);
            textViews[4].setText(""+devInfo.Publish_Date);
            textViews[6].setText(""+devInfo.P2P_Version);

            // Cloud_State and Cloud_Fail must be valid indexes into their arrays. For example,
            // Cloud_State 2 needs at least three cloudStatuses entries; otherwise
            // ArrayIndexOutOfBoundsException is thrown on the main thread.
            textViews[8].setText(cloudStatuses[devInfo.Cloud_State] + ":" + cloudFailures[devInfo.Cloud_Fail]);
            if (oldDevice) {
                textViews[7].setText(devInfo.Dev_Serial + " " + getString(R.string.device_eyechar0823show_QR));
                textViews[5].setText(""+devInfo.Channel_Num);

            } else {
                textViews[7].setText(devInfo.P2p_Serial + " " + getString(R.string.device_eyechar0823show_QR));
                textViews[5].setText(""+devInfo.HDChannel_num);
            }
        }
    }


    /**
     * Created during construction with the no-argument constructor, so it binds to the looper of
     * the thread that builds the activity, normally the main thread. The worker threads reach the
     * views only through its messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            switch (msg.what) {
                case msgInfoReady:
                    // msg.obj is the Value of the parsed reply, cast to the hardware-info type.
                    devInfo = (Eye0823DevHardInfo) msg.obj;
                    showDeviceInfo(selectedIndex);
                    break;
                case msgGetFailed:
                    ToastHelper.show(activity,R.string.geteyechar0823_failed);
                    finish();
                    break;

                case msgClose:
                    finish();
                    break;

                case msgIdle:
                    break;
                // Only a successful reboot closes the screen; msgRebootFailed shows its toast and
                // leaves the screen open.
                case msgRebootOk:
                    ToastHelper.show(activity,R.string.device_eyechar0823reboot_s);
                    finish();
                    break;
                case msgRebootFailed:
                    ToastHelper.show(activity,R.string.device_eyechar0823reboot_f);
                    break;
            }
        }

    };

    TextView[] textViews = new TextView[9];

    int selectedIndex = 0;


    /**
     * Sends {"Operation":11,"Request_Type":1,"Value":{"Child":1}} with the same command id and
     * reply handling as loadDeviceInfo. Result 1 maps to msgRebootOk; any other result, an
     * unparsable reply or no reply maps to msgRebootFailed.
     */
    public void rebootDevice() {
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(currentId)) {
                    DeviceClient deviceClient = app.getPlayer();

                    JSONObject jsObj = new JSONObject();
                    jsObj.put("Operation", 11);
                    jsObj.put("Request_Type", 1);
                    JSONObject param = new JSONObject();
                    param.put("Child", 1);

                    jsObj.put("Value", param);

                    String inputJson = jsObj.toString();

                    byte[] is = deviceClient.sendBytesConnected(currentId, 66051, inputJson.getBytes());
                    if(is != null) {
                        String callCustomFunc = new String(is).trim();
                        Eye0823DevHardInfoRet ret = null;
                        try {
                            ret = JSON.parseObject(callCustomFunc, Eye0823DevHardInfoRet.class);
                        } catch (RuntimeException e) {
                            ret = null;
                        }
                        String mInfoCheckoutOk = "";
                        if (null != ret) {

                            // The reply is parsed with the hardware-info class only for its
                            // Result, and the msgRebootOk case does not read the Value passed
                            // along.
                            if (ret.Result == 1) {
                                mInfoCheckoutOk += ret.toString();
                                handler.sendMessage(Message.obtain(handler, msgRebootOk, ret.Value));
                            } else {
                                handler.sendEmptyMessage(msgRebootFailed);
                            }
                        } else {
                            handler.sendEmptyMessage(msgRebootFailed);
                        }
                    } else {
                        handler.sendEmptyMessage(msgRebootFailed);
                    }
                }
                super.run();
            }
        }.start();
    }

}
