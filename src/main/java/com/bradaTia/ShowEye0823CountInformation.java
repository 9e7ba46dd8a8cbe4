/*
 * Shows the logged-in account's user id, e-mail and phone in edit fields, with the password row
 * hidden. onCreate shows a progress dialog and asks WebSocketManager for the user info of
 * AppConfig2.userId. The reply handler passes a code 200 reply to the activity's handler as what
 * 0, and every other outcome as what 1. The activity's handler dismisses the dialog, then fills
 * the fields for what 0, or shows a toast and closes the screen for what 1.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.web.response.ResponseQueryUserInfo;
import com.bradaTia.apptools.AppConfig2;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

/**
 * 作用：显示账户信息<br>
 */
@SuppressLint("HandlerLeak")
public class ShowEye0823CountInformation extends AppCompatActivity implements View.OnClickListener {
    private ProgressDialog2 progressDialog;
    private EditText userIdEdit;
    private EditText mailEdit;
    private EditText phoneEdit;
    /**
     * Every message dismisses the dialog first, so each query ends with it hidden whatever the
     * outcome.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ShowEye0823CountInformation.this.progressDialog.dismiss();
            switch (msg.what) {
                case 0:
                    ResponseQueryUserInfo response = (ResponseQueryUserInfo) msg.obj;
                    if (null != response && null != response.body) {
                        userIdEdit.setText(AppConfig2.userId);
                        mailEdit.setText(response.body.email);
                        // With no phone on record, the field keeps empty text and shows a hint
                        // instead.
                        if (TextUtils.isEmpty(response.body.user_phone)) {
                            phoneEdit.setHint("注册时未填写");
                        } else {
                            phoneEdit.setText(response.body.user_phone);
                        }
                    }
                    ToastHelper.show(getApplicationContext(), "userID = " + AppConfig2.userId + ";E-mail = " + response.body.email + ";Phone = " + response.body.user_phone);
                    break;
                case 1:
                    ToastHelper.show(getApplicationContext(), "this is count message case 1");
                    // The failure path closes the screen right after the toast.
                    ShowEye0823CountInformation.this.finish();
                    break;
            }
        }
    };
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.xeyeid0823back_btn) {
            ShowEye0823CountInformation.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_lshow_count_info);

        userIdEdit = (EditText) findViewById(R.id.xeyeid0823userId);
        mailEdit = (EditText) findViewById(R.id.exeyeid0823mail);
        phoneEdit = (EditText) findViewById(R.id.xeyeid0823phone);
        findViewById(R.id.rlxeyeid0823pwd).setVisibility(View.GONE);
        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);

        queryUserInfo(this);
    }

    /**
     * 查询用户信息（邮箱、电话号码）
     */
    public void queryUserInfo(final Context context) {
        // The dialog is made on the first query and reused after that.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(this);
        }
        progressDialog.show();

        com.Player.web.websocket.WebSocketManager.getInstance().queryUserInfo(AppConfig2.userId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseQueryUserInfo reponse = (ResponseQueryUserInfo) msg.obj;
                if (reponse != null && reponse.header != null) {
                    // Only 200 carries data; 406, other codes and a failed reply all lead to the
                    // same what 1 message.
                    if (reponse.header.code == 200) {
                        // 显示信息
                        handler.sendMessage(Message.obtain(handler, 0, reponse));

                    } else if (reponse.header.code == 406) {

                        handler.sendEmptyMessage(1);

                    } else { // 报错

                        handler.sendEmptyMessage(1);
                    }

                } else {
                    // 消息通信失败

                    handler.sendEmptyMessage(1);
                }

                super.handleMessage(msg);
            }

        });

    }

}
