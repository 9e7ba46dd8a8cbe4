/*
 * Screen that shows the app name followed by the build's version name and, in parentheses, its
 * version code, and closes when the back button is tapped.
 */
package com.bradaTia;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.xvappeye.android.R;

/**
 * Shows the app's name and the version that is installed.
 */
public class AboutEye0823Version extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_about_version);
		((TextView) findViewById(R.id.xeyeid0823tv_version)).setText(getString(R.string.eyechar0823app_name) + " "
				+ AppBuildConfig.VERSION_NAME + " (" + AppBuildConfig.VERSION_CODE + ")");
		findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes only this screen and sets no result.
				finish();
			}
		});
	}
}
