/*
 * Runs the account registration screen. Its form checks run in a fixed order, and the agreement
 * checkbox must be ticked before submitting. Sign-up goes through WebSocketManager.registerUser,
 * and the reply on the main-thread handler closes the progress dialog. On success the screen
 * returns the new user name to the caller in a "name" extra and finishes.
 */
package com.bradaTia;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.util.regex.Pattern;

public class UserEye0823Register extends AppCompatActivity implements View.OnClickListener {
	Eye0823Application app;
	private ProgressDialog2 progressDialog;
	private TextView  showProtocolText,backText;
	public EditText userNameEdit;
	public EditText passwordEdit;
	public EditText phoneEdit;
	public EditText emailEdit;
	public EditText confirmEdit;
	public String userName;
	public String password;
	public String phone;
	public String email;
	public String confirmPassword;
	/**
	 * Mirrors the agreement checkbox through its listener and stays false until the box is ticked.
	 */
	private boolean agreed = false;
	private CheckBox agreeCheck;
	
	public static int INITIAL_STATE = 3;
	private Pattern emailPattern;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnxeyeid0823register:
			userName = userNameEdit.getText().toString();
			password = passwordEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			email = emailEdit.getText().toString();
			confirmPassword = confirmEdit.getText().toString();
			if (TextUtils.isEmpty(email)) {
				ToastHelper
						.show(this, R.string.input_eyechar0823not_empty);
				return;
			}
			if (!agreed) {
				ToastHelper.show(getApplicationContext(), getResources().getString(R.string.privacy_hinteyechar0823));
				agreeCheck.requestFocus();
				return;
			} else if (TextUtils.isEmpty(userName)
					|| TextUtils.isEmpty(password)
					|| TextUtils.isEmpty(confirmPassword)) {
				ToastHelper
						.show(this, R.string.input_eyechar0823not_empty);
				return;
			} else if (password.length() < 6) {
				passwordEdit.setError(getResources().getString(R.string.error_eyechar0823invalid_password));
				passwordEdit.requestFocus();
				return;
			} else if (!confirmPassword.equals(password)) {
				confirmEdit.setError(getResources().getString(R.string.pass_not_matcheyechar0823));
				confirmEdit.requestFocus();
				return;
			} else if(!emailPattern.matcher(email).matches()){
				emailEdit.setError(getString(R.string.error_eyechar0823invalid_email));
				emailEdit.requestFocus();
				return;
			}
			
			// Created lazily and reused; the reply handler in submitRegistration dismisses it, so
			// it must exist before the request is sent.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog2(this);
			}
			progressDialog.show();
			
			// Country and the last argument are always sent as empty strings.
			submitRegistration(userName, password, email, phone, "",
					"");
			break;
		case R.id.tvxeyeid0823showpro:
			startActivity(new Intent(this, Eye0823Protocol.class));
			break;
		// Both back controls finish without calling setResult, so the login screen receives no
		// data and keeps its user name field unchanged.
		case R.id.tvxeyeid0823back:
			finish();
			break;
		case R.id.xeyeid0823back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_lregister);

		emailPattern = Pattern.compile("^[A-Za-z0-9_\\-.-\\u9fa5&&[^@()<>\\[\\]:;\\\\,\"]]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
		app = (Eye0823Application) getApplicationContext();
		
		userNameEdit = (EditText) findViewById(R.id.etxeyeid0823user);
		passwordEdit = (EditText) findViewById(R.id.etxeyeid0823pass);
		confirmEdit = (EditText) findViewById(R.id.etxeyeid0823pass_confirm);
		phoneEdit = (EditText) findViewById(R.id.xeyeid0823phone);
		emailEdit = (EditText) findViewById(R.id.etxeyeid0823email);
		
		showProtocolText = (TextView) findViewById(R.id.tvxeyeid0823showpro);
		showProtocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		showProtocolText.setOnClickListener(this);
		backText = (TextView)findViewById(R.id.tvxeyeid0823back);
		backText.setText(Html.fromHtml("<u>"+getString(R.string.have_eyechar0823account_to_back)+"</u>"));

		agreeCheck = (CheckBox) findViewById(R.id.ckxeyeid0823register_sure);
		// Keeps the agreed flag in step with the checkbox.
		agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					agreed = true;
				} else {
					agreed = false;
				}
			}
		});
		
		findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
		backText.setOnClickListener(this);
		findViewById(R.id.btnxeyeid0823register).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * userName is final so the anonymous handler can capture it for the result. The handler, made
	 * on the main thread, closes the dialog on every reply. Code 200 sets RESULT_OK with the name
	 * and finishes. 409 reports that the name already exists and keeps the form open, and any
	 * other code or a missing header shows a generic failure.
	 */
	public void submitRegistration(final String userName, String password, String mail, String phoneNum, String country, String looks) {
			WebSocketManager webSocketManager = WebSocketManager.getInstance();
			Handler msgHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					progressDialog.dismiss();

					ResponseCommon resObj = (ResponseCommon) msg.obj;
					if (resObj != null && resObj.header != null) {
						if (resObj.header.code == 200) {
							ToastHelper.show(
									UserEye0823Register.this,
									R.string.register_eyechar0823success);
							Intent intent = new Intent();
							intent.putExtra("name", userName);
							setResult(RESULT_OK, intent);
							finish();

						} else if (resObj.header.code == 409) {
							ToastHelper.show(UserEye0823Register.this,
									R.string.user_eyechar0823name_already_exists);
						} else {
							ToastHelper
									.show(
											UserEye0823Register.this,
											R.string.register_eyechar0823unsuccess);
						}
					} else {
						ToastHelper.show(UserEye0823Register.this,
								R.string.register_eyechar0823unsuccess);
					}
				}
			};
			webSocketManager.registerUser(userName, password, mail, phoneNum, country,
					looks, msgHandler);
	}
}
