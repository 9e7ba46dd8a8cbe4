package com.bradaTia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xvappeye.android.R;

import java.io.File;

import app.camera.device.PlayerController;

/**
 * Plays a recording kept on the phone, the path in the "fileName" extra, through the player's
 * local MP4 source (connect type 1) and its decoder.
 */
public class VideoEye0823Playback extends AppCompatActivity {
	PlayerController player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_video_playback);
		String fileName = getIntent().getStringExtra("fileName");
		((TextView) findViewById(R.id.titlexeyeid0823name)).setText(new File(fileName).getName());
		findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		player = new PlayerController(this, 1);
		player.setConnectInfo(fileName, 0, (ImageView) findViewById(R.id.imgLivexeyeid0823));
		player.restartPlayer();
	}

	@Override
	protected void onDestroy() {
		player.releasePlayer();
		super.onDestroy();
	}
}
