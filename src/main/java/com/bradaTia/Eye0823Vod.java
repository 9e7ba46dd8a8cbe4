/*
 * Plays one recorded file from a device. The file and device id come from static NodeUtils fields
 * that must be set before this screen starts, and the title adds the deviceName extra. The file's
 * start and end fields are copied into two TDateTime values, playback starts on a new thread with
 * them, and onDestroy releases the player.
 */
package com.bradaTia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.device.PlayerController;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.bradaTia.apptools.NodeUtils;
import com.xvappeye.android.R;

/**
 * Plays the device recording picked in the search result (NodeUtils.currentFile on
 * NodeUtils.currentDeviceId) from its start to its end.
 */
public class Eye0823Vod extends AppCompatActivity {
	PlayerController player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_vod);
		// This must be set before launch; the title line below already reads its FileName.
		final TVideoFile file = NodeUtils.currentFile;
		((TextView) findViewById(R.id.titlexeyeid0823name)).setText(getIntent().getStringExtra("deviceName") + " " + file.FileName);
		findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		player = new PlayerController(this);
		player.setConnectInfo(NodeUtils.currentDeviceId, 1, (ImageView) findViewById(R.id.imgLivexeyeid0823));
		// Each field is copied as the file gives it, with no conversion, so the month keeps
		// whatever base the file uses.
		final TDateTime start = new TDateTime();
		start.iYear = file.syear;
		start.iMonth = file.smonth;
		start.iDay = file.sday;
		start.iHour = file.shour;
		start.iMinute = file.sminute;
		start.iSecond = file.ssecond;
		final TDateTime end = new TDateTime();
		end.iYear = file.eyear;
		end.iMonth = file.emonth;
		end.iDay = file.eday;
		end.iHour = file.ehour;
		end.iMinute = file.eminute;
		end.iSecond = file.esecond;
		// startTimedFile runs off the main thread, so onCreate returns while the device connection
		// is being made.
		new Thread() {
			@Override
			public void run() {
				player.startTimedFile(file, start, end);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		player.releasePlayer();
		super.onDestroy();
	}
}
