/*
 * Shows a camera's picture-flip setting as a switch and writes each change back to the device.
 * onCreate starts LoadCameraParamTask, which reads TCameraParam off the main thread and either
 * sets the switch or closes the screen with a toast. A switch tap flips iIfPictureFlip and runs
 * SaveCameraParamTask, which closes the screen on success and otherwise puts the switch and the
 * field back. The time row opens DeviceEye0823Time with the same "currentId" extra.
 */
package com.bradaTia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import app.camera.device.DeviceClient;

import com.Player.Source.TCameraParam;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

public class DeviceEye0823Parameters extends AppCompatActivity implements View.OnClickListener {

	View timeLayout;
	String deviceId;

	SwitchCompat rotateSwitch;

	Eye0823Application app;

	/**
	 * Null until the load succeeds, and set back to null when it fails, so taps on the switch do
	 * nothing then.
	 */
	TCameraParam cameraParam;

	ProgressDialog2 loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_lcamera_parameters);
		app = (Eye0823Application) getApplication();
		rotateSwitch = (SwitchCompat) findViewById(R.id.xeyeid0823camera_rotate);
		timeLayout = findViewById(R.id.xeyeid0823layout_m_time);
		deviceId = getIntent().getStringExtra("currentId");
		findViewById(R.id.xeyeid0823layout_m_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(DeviceEye0823Parameters.this, DeviceEye0823Time.class);
				intent.putExtra("currentId", deviceId);
				startActivity(intent);
			}
		});
		findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new LoadCameraParamTask().execute();

		// A click has already toggled the switch, so the new value is flipped from cameraParam and
		// not read from the switch.
		rotateSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cameraParam != null) {
					cameraParam.iIfPictureFlip = cameraParam.iIfPictureFlip == 0 ? 1 : 0;
					new SaveCameraParamTask().execute();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	class LoadCameraParamTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			// The dialog made here is the one SaveCameraParamTask shows and dismisses later.
			loadingDialog = new ProgressDialog2(DeviceEye0823Parameters.this);
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isSuccess = false;
			cameraParam = new TCameraParam();
			DeviceClient netConnection = app.getPlayer();
			// A return of 0 from getCameraParamLong counts as success; any other value drops the
			// half-filled parameters.
			if (netConnection.getCameraParamLong(deviceId, cameraParam) == 0)
				isSuccess = true;
			else
				cameraParam = null;
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadingDialog.dismiss();
			if (result) {
				rotateSwitch.setChecked(cameraParam.iIfPictureFlip == 1);
			} else {
				ToastHelper.show(DeviceEye0823Parameters.this,
						getString(R.string.get_eyechar0823parameters_failed));
				finish();
			}
			super.onPostExecute(result);
		}
	}

	class SaveCameraParamTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			if(loadingDialog!= null){
				loadingDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isSuccess = false;
			if (cameraParam != null) {
				DeviceClient netConnection = app.getPlayer();
				if (netConnection.setCameraParam(deviceId, cameraParam) == 0)
					isSuccess = true;
				else
					isSuccess = false;
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			loadingDialog.dismiss();
			if (result){
				ToastHelper.show(DeviceEye0823Parameters.this,
						getString(R.string.modify_eyechar0823success));
				finish();
			}else{
				ToastHelper.show(DeviceEye0823Parameters.this,
						getString(R.string.eyechar0823modify_failed));
				// Undoes the tap. For example, with flip 0 a tap turns the switch on and sets the
				// field to 1; a failed save turns the switch off, and the field is set back to 0
				// from it.
				rotateSwitch.setChecked(!rotateSwitch.isChecked());
				cameraParam.iIfPictureFlip = rotateSwitch.isChecked() ? 1 : 0;
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
