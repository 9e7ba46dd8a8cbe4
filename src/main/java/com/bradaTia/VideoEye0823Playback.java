package com.bradaTia;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.database.ToastHelper;
import com.xvappeye.android.R;

import java.io.File;

/**
 * Plays a recording kept on the phone; the path comes in the "fileName" extra.
 */
public class VideoEye0823Playback extends AppCompatActivity {
	VideoView videoView;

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
		videoView = (VideoView) findViewById(R.id.xeyeid0823video_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ToastHelper.show(VideoEye0823Playback.this, R.string.eyechar0823play_failed);
				return true;
			}
		});
		videoView.setVideoPath(fileName);
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}
}
