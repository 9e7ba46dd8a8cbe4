/*
 * Lets the user ask the server to reset the password for an account name, then reports the
 * outcome. onCreate pre-fills the account field from the "user" intent extra and wires both
 * buttons to onClick. The find button validates the field, shows the loading dialog and sends the
 * reset request through WebSocketManager with a Handler callback. That callback dismisses the
 * loading dialog and branches on the response code. The userName field carries the submitted name
 * from onClick into showDialog.
 */
package com.bradaTia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.ImageUtils;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

public class FindEye0823Password extends AppCompatActivity implements OnClickListener {
	EditText etUser;
	private ProgressDialog2 loadingDialog; // 加载条
	String uerLoginName;
	/**
	 * 账号
	 */
	String userName;

	/**
	 * Inserts the submitted name into the confirmation text; if formatting throws, the unformatted
	 * string is shown instead. Pressing OK closes the dialog and finishes the activity.
	 */
	void showDialog() {
		String text = null;
		try {
			text = String.format(getString(R.string.send_emaileyechar0823),userName);
		}catch (Exception e){
			e.printStackTrace();
			text = getString(R.string.send_emaileyechar0823);
		}
		new AlertDialog.Builder(FindEye0823Password.this, AlertDialog.THEME_HOLO_LIGHT)
				.setMessage(text)
				.setPositiveButton(R.string.eyechar0823positive, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xeyeid0823back_btn:
			finish();
			break;
		case R.id.btnxeyeid0823find_pass:
			// Kept in the field rather than a local so showDialog can read it when the response
			// arrives.
			userName = etUser.getText().toString();
			if (TextUtils.isEmpty(userName)) {
				ToastHelper.show(FindEye0823Password.this, R.string.input_eyechar0823not_empty);
				return;
			}

			loadingDialog.setMessageResource(R.string.find_eyechar0823pass_btn);
			loadingDialog.show();

			// The Handler is created on the UI thread, so handleMessage runs there and may touch
			// dialogs and toasts.
			WebSocketManager.getInstance().sendResetPassword(userName, ImageUtils.getClientInfo(this), new Handler(){

				@Override
				public void handleMessage(Message msg) {
					loadingDialog.dismiss();
					// msg.obj is cast to ResponseCommon; a null response or a missing header is
					// treated as a failure.
					ResponseCommon ret = (ResponseCommon) msg.obj;
					if (ret != null && ret.header != null) {
						int code = ret.header.code;
						// 200 means the request succeeded, 406 means the account does not exist,
						// and any other code is a failure.
						if (code == 200) {
							showDialog();
						} else if (code == 406) {
							ToastHelper.show(FindEye0823Password.this, R.string.username_eyechar0823nonexistent);
							// 账号不存在
						} else {
							ToastHelper.show(FindEye0823Password.this, R.string.findeyechar0823_pwd_failed);
						}
					} else {
						ToastHelper.show(FindEye0823Password.this, R.string.findeyechar0823_pwd_failed);
					}
					super.handleMessage(msg);
				}


			});
			break;
		}
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_lforget_password);
		userName = getIntent().getStringExtra("user");
		etUser = (EditText) findViewById(R.id.etxeyeid0823user);
		etUser.setText(userName+"");

		findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
		findViewById(R.id.btnxeyeid0823find_pass).setOnClickListener(this);
		loadingDialog = new ProgressDialog2(FindEye0823Password.this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
