/*
 * Shows a searched device's name and offers three rows that each open
 * ModifyEye0823SearchDeviceParameters. All three pass the same device and list position and differ
 * only in the type extra (1, 2 or 3). The device comes from the "node" intent extra and is held in
 * a static field. onResume redraws the device's name each time the screen returns.
 */
package com.bradaTia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.apptools.Eye0823SearchDeviceInfo;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

/**
 * 修改设备信息
 *
 */
public class ModifyEye0823SearchDevice extends AppCompatActivity{

	TextView nameText;
	Eye0823Application application;
	int position;
	
	private ProgressDialog2 loadingDialog;
	/**
	 * Static, so it outlives this activity instance; each onCreate replaces it with the incoming
	 * extra.
	 */
	public static Eye0823SearchDeviceInfo deviceInfo;
	
	public final int MSG_MODIFY_SUCCESS = 0x00,MSG_MODIFY_FAILED = 0x01;
	
	/**
	 * On success it shows a toast and closes the screen; on failure it only shows a toast. Either
	 * way the loading dialog is dismissed.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MODIFY_SUCCESS:
				ToastHelper.show(ModifyEye0823SearchDevice.this,R.string.modify_eyechar0823success);
				finish();
				break;
			case MSG_MODIFY_FAILED:
				ToastHelper.show(ModifyEye0823SearchDevice.this,R.string.eyechar0823modify_failed);
				break;
			default:
				break;
			}
			loadingDialog.dismiss();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_lmodify_search_device);
		
		application = (Eye0823Application) getApplication();
		
		loadingDialog = new ProgressDialog2(this);
		
		nameText = (TextView) findViewById(R.id.titlexeyeid0823name);
		deviceInfo = (Eye0823SearchDeviceInfo) getIntent().getSerializableExtra("node");
		// Defaults to 0 when the intent carries no position.
		position = getIntent().getIntExtra("position", 0);
		findViewById(R.id.xeyeid0823back_btn)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		
		findViewById(R.id.xeyeid0823layout_m_ip)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This row passes type 1; the next two rows pass 2 and 3 with otherwise
					// identical extras.
					startActivity(new Intent(ModifyEye0823SearchDevice.this,ModifyEye0823SearchDeviceParameters.class)
						.putExtra("node", deviceInfo).putExtra("type", 1).putExtra("position", position));
				}
			});
		
		findViewById(R.id.xeyeid0823layout_m_name)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ModifyEye0823SearchDevice.this,ModifyEye0823SearchDeviceParameters.class)
					.putExtra("node", deviceInfo).putExtra("type", 2).putExtra("position", position));
			}
		});
		
		findViewById(R.id.xeyeid0823layout_m_pass)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ModifyEye0823SearchDevice.this,ModifyEye0823SearchDeviceParameters.class)
					.putExtra("node", deviceInfo).putExtra("type", 3).putExtra("position", position));
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Read on every resume, so the title shows whatever the shared deviceInfo holds at that
		// moment.
		nameText.setText(deviceInfo.getmf0823sDevName()+"");
		super.onResume();
	}
}
