/*
 * Shows the text PrivacyPolicyHelper returns for this context in a single text view, with a back
 * button that only finishes the screen. No result is set, so the screen that opened it learns
 * nothing of what the user did here.
 */
package com.bradaTia;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.database.PrivacyPolicyHelper;
import com.xvappeye.android.R;

/**
 * Shows the privacy policy the user is asked to agree to.
 */
public class Eye0823Protocol extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_protocol);
		((TextView) findViewById(R.id.xeyeid0823tv_protocol)).setText(new PrivacyPolicyHelper(this).getPolicyContent());
		findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
