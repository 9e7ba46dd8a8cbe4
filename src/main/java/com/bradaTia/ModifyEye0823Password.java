/*
 * Lets the user change the account password. The three fields are length-capped and checked
 * locally, then the change is sent over the web socket, and the reply becomes a success or failure
 * message for handler. On success the stored password is updated and the login screen opens. This
 * screen closes, and while the home screen is alive, the home screen and any account screen close
 * as well.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.AppConfig2;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

public class ModifyEye0823Password extends AppCompatActivity implements View.OnClickListener,View.OnFocusChangeListener {

	public static final int MSG_MODIFY_SUCCESS = 0x02;
	public static final int MSG_MODIFY_FAILED = 0x03;
	ProgressDialog2 loadingDialog;
	private Button backButton;
	private EditText oldPasswordEdit,newPasswordEdit,confirmPasswordEdit;
	private Button saveButton;
	Eye0823Application application;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		application = (Eye0823Application) getApplicationContext();
		setContentView(R.layout.lay_eye0823_lchange_password);
		backButton = (Button)findViewById(R.id.xeyeid0823back_btn);
		oldPasswordEdit = (EditText) findViewById(R.id.xeyeid0823old_password);
		newPasswordEdit = (EditText) findViewById(R.id.xeyeid0823new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.xeyeid0823again_password);
		oldPasswordEdit.setFilters(passwordFilters);
		newPasswordEdit.setFilters(passwordFilters);
		confirmPasswordEdit.setFilters(passwordFilters);

		backButton.setOnClickListener(this);
		oldPasswordEdit.setOnFocusChangeListener(this);
		newPasswordEdit.setOnFocusChangeListener(this);
		confirmPasswordEdit.setOnFocusChangeListener(this);
		
		saveButton = (Button) findViewById(R.id.xeyeid0823btnSave);
		saveButton.setOnClickListener(this);
		loadingDialog = new ProgressDialog2(this);
		loadingDialog.setMessageResource(R.string.eyechar0823modify_pass);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Filled by the instance initializer below during construction, before onCreate applies it to
	 * the three fields.
	 */
	InputFilter[] passwordFilters = new InputFilter[1];
	{
		// Caps typed or pasted text at 15 characters.
		passwordFilters[0] = new InputFilter.LengthFilter(15) ;
	}

	/**
	 * Text is accepted if it is at most 15 characters, the same cap the input filter applies.
	 */
	boolean isValidLength(String s)
	{
		if(s.length() <= 15)
			return true;
		else
			return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.xeyeid0823back_btn:
				this.finish();
				break;
			case R.id.xeyeid0823btnSave:
				// Any field longer than 15 characters ends the save here with no toast.
				if(!isValidLength(oldPasswordEdit.getText().toString()) ||
						!isValidLength(newPasswordEdit.getText().toString()) ||
						!isValidLength(confirmPasswordEdit.getText().toString()))
						break;
				// Checks run in order: the old password matches AppConfig2.password, then the new
				// password is non-empty, then it is not only whitespace, then it equals the
				// confirm field. The first failure shows its toast and stops.
				if(oldPasswordEdit.getText().toString().equals(AppConfig2.password)){
					if (!TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
						if (!TextUtils.isEmpty(newPasswordEdit.getText().toString().trim())) {
							if (newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
								loadingDialog.show();
								// Sends the current stored password with the confirmed new one.
								// The reply handler maps header code 200 to MSG_MODIFY_SUCCESS,
								// and any other code, or a null response or header, to
								// MSG_MODIFY_FAILED.
								WebSocketManager.getInstance().modifyPassword(AppConfig2.password, confirmPasswordEdit.getText().toString(), new Handler(){
									public void handleMessage(Message msg) {
										ResponseCommon responseCommon = (ResponseCommon) msg.obj;
										if(responseCommon !=null && responseCommon.header != null){
											if(responseCommon.header.code == 200){
												handler.sendEmptyMessage(MSG_MODIFY_SUCCESS);
											}
											else
												{
												handler.sendEmptyMessage(MSG_MODIFY_FAILED);
											}
										}
										else{
											handler.sendEmptyMessage(MSG_MODIFY_FAILED);
										}
										super.handleMessage(msg);
									}
								});
							}else{
								Toast.makeText(this, getResources().getString(R.string.different_eyechar0823password), Toast.LENGTH_SHORT).show();
							}
						}else{
							ToastHelper.show(this, R.string.password_eyechar0823error);
						}
					}else{
						ToastHelper.show(this, R.string.password_eyechar0823error);
					}
				}else{
					Toast.makeText(this, getResources().getString(R.string.password_eyechar0823error), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Dismissed first so the dialog closes on both outcomes.
			loadingDialog.dismiss();
			if(msg.what == MSG_MODIFY_FAILED) {
				Toast.makeText(ModifyEye0823Password.this, getResources().getString(R.string.server_eyechar0823fail), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ModifyEye0823Password.this, getResources().getString(R.string.modify_eyechar0823success), Toast.LENGTH_SHORT).show();
				application = (Eye0823Application) getApplicationContext();
				// Without a database, the success toast still shows, but the stored password is
				// not updated and no screens change.
				if(application.getDatabase() == null){
					return;
				}
				// Stores the confirm field's text, the value sent in the request.
				application.getDatabase().setPassword(confirmPasswordEdit.getText().toString());
				// Opens login with isFromLogout set to true, then closes this screen.
				Intent pendingLogin = new Intent(ModifyEye0823Password.this, UserEye0823Login.class).putExtra("isFromLogout",true);
				ModifyEye0823Password.this.startActivity(pendingLogin);
				ModifyEye0823Password.this.finish();
				if(Eye0823Home.homeContext != null)
				{
					if(Eye0823Account.currentActivity != null)
						((Activity)Eye0823Account.currentActivity).finish();
					((Activity)Eye0823Home.homeContext).finish();
				}
			}
		}
	};

}
