/*
 * Lets the user change a device's password. Pressing save checks that the two new-password fields
 * match, then a worker thread calls loginCamera with the old and new passwords and turns its
 * return value into a message code for the main-thread handler. On success the handler finds the
 * play node by the node id from the intent and sends the new password to the server through
 * WebSocketManager.modifyDevice. The server's reply decides whether the activity finishes with
 * RESULT_OK. The progress dialog shown before the worker starts is dismissed on every handler
 * message.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TFileListNode;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;
import app.camera.device.DeviceClient;

public class DeviceEye0823SetPassword extends AppCompatActivity
        implements View.OnClickListener, View.OnFocusChangeListener {


    private Button back;
    /**
     * The new password and its repeat; save goes ahead only when their texts are equal.
     */
    private EditText et_device_pwd, et_device_repwd;
    /**
     * Despite its name, onCreate binds this field to the old-password input, and its trimmed text
     * is sent as the current password.
     */
    private EditText et_device_name;
    private Button btnSave;

    private Eye0823PlayNode playnode;
    private String strDevID;
    private String strNodeId;
    /**
     * The trimmed new password. It is written on the main thread before the worker starts and read
     * again by the modifyDevice call, so the device and the server get the same value.
     */
    private String confirmdevicePass;
    private String oldDevicePass;
    Eye0823Application app;
    ProgressDialog2 loadingDialog;

    /**
     * Codes that the worker posts to the handler. A loginCamera result of 1 maps to MSG_SUCCESS
     * and 111 passes through as MSG_REJECT_ACCESS; any other value, such as 0 or -1, maps to
     * MSG_FAILED.
     */
    public static final int MSG_REJECT_ACCESS = 111;
    public static final int MSG_SUCCESS = 2;
    public static final int MSG_FAILED = 3;


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            loadingDialog.dismiss();
            if (msg.what == MSG_FAILED) {
                ToastHelper.show(DeviceEye0823SetPassword.this, R.string.eyechar0823modify_failed);
            } else if (msg.what == MSG_REJECT_ACCESS) {
                ToastHelper.show(DeviceEye0823SetPassword.this, R.string.eyechar0823NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
            } else {
                ToastHelper.show(DeviceEye0823SetPassword.this, R.string.modify_eyechar0823success);
                WebSocketManager webSocketManager = WebSocketManager.getInstance();
                // The node is looked up again by strNodeId in the application's list at success
                // time, and the fields sent to the server are taken from it.
                playnode = com.bradaTia.apptools.NodeUtils.findPlayNode(app.getPlayNodes(), strNodeId);
                // Converts the device id and connection mode into a TDevNodeInfor, which supplies
                // the address, port, user and stream type for the server request.
                TDevNodeInfor deviceEye0823Info = TDevNodeInfor.changeToTDevNodeInfor(playnode.mf0823getDeviceId(), playnode.node.iConnMode);
                TFileListNode node = playnode.node;
                // Push the new password to the server-side device entry
                webSocketManager.modifyDevice(node.dwNodeId, playnode.mf0823getName(), node.iNodeType, node.id_type, node.usVendorId, deviceEye0823Info.pDevId,
                        deviceEye0823Info.pAddress, deviceEye0823Info.devport, deviceEye0823Info.pDevUser, confirmdevicePass,
                        0, deviceEye0823Info.streamtype, "", 1, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // A failure toast shows when the server rejects the change or does
                                // not reply; RESULT_OK is returned only when the server accepts it.
                                String strError = null;
                                ResponseCommon response = (ResponseCommon) msg.obj;
                                // A header code of 200 leaves strError null. Any other code, or a
                                // missing response or header, sets it. Only whether it is null is
                                // used afterwards.
                                if (response != null && response.header != null) {
                                    if (response.header.code != 200) {
                                        strError = " 修改设备设备失败!code=" + response.header.code;
                                    }
                                } else {
                                    strError = " 修改设备设备失败! error=" + msg.what;
                                }
                                if (strError != null) {
                                    ToastHelper.show(DeviceEye0823SetPassword.this, R.string.eyechar0823modify_failed);
                                } else {
                                    // Only the accepted path sets RESULT_OK; the failure path
                                    // finishes with the default result.
                                    setResult(RESULT_OK);
                                }
                                DeviceEye0823SetPassword.this.finish();

                                super.handleMessage(msg);
                            }
                        });
            }
        }

        ;
    };

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.xeyeid0823back_btn:
                finish();

                break;

            case R.id.xeyeid0823btnSave:
                // The comparison uses the untrimmed text, so " abc" and "abc" count as different
                // even though both are trimmed before sending.
                if (et_device_pwd.getText().toString().equals(et_device_repwd.getText().toString())) {
                    // The dialog is shown before the thread starts so the handler's dismiss always
                    // has a dialog to close.
                    loadingDialog.show();
                    oldDevicePass = et_device_name.getText().toString().trim();
                    confirmdevicePass = et_device_pwd.getText().toString().trim();

                    new Thread() {
                        @Override
                        public void run() {
                            DeviceClient deviceClient = app.getPlayer();
                            // The device user name comes from the intent extra "devuser" and is
                            // read on the worker thread.
                            String devuser = DeviceEye0823SetPassword.this.getIntent().getStringExtra("devuser");

                            // The call runs on the worker thread, which keeps it off the main
                            // thread; only the returned code crosses back through the handler.
                            int ret = deviceClient.loginCamera(strDevID, devuser, oldDevicePass, confirmdevicePass);

                            if (ret == 1) {

                                handler.sendEmptyMessage(MSG_SUCCESS);
                            } else if (ret == MSG_REJECT_ACCESS) {
                                handler.sendEmptyMessage(MSG_REJECT_ACCESS);
                            } else {
                                handler.sendEmptyMessage(MSG_FAILED);
                            }
                        }
                    }.start();
                } else {
                    // On a mismatch no thread is started and the dialog stays hidden.
                    Toast.makeText(this, getResources().getString(R.string.different_eyechar0823password), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // currentId is the device id passed to loginCamera; nodeId is used only to find the play
        // node after a successful change.
        strDevID = getIntent().getStringExtra("currentId");
        strNodeId = getIntent().getStringExtra("nodeId");
        app = (Eye0823Application) getApplicationContext();
        setContentView(R.layout.lay_eye0823_ldev_set_password);
        back = (Button) findViewById(R.id.xeyeid0823back_btn);

        et_device_name = (EditText) findViewById(R.id.xeyeid0823old_password);
        et_device_pwd = (EditText) findViewById(R.id.xeyeid0823new_password);
        et_device_repwd = (EditText) findViewById(R.id.xeyeid0823again_password);
        back.setOnClickListener(this);
        et_device_name.setOnFocusChangeListener(this);
        et_device_pwd.setOnFocusChangeListener(this);
        et_device_repwd.setOnFocusChangeListener(this);
        btnSave = (Button) findViewById(R.id.xeyeid0823btnSave);
        btnSave.setOnClickListener(this);

        // The dialog is created here, before any click, because both onClick and the handler use
        // it without a null check.
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setMessageResource(R.string.eyechar0823modify_pass);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

}
