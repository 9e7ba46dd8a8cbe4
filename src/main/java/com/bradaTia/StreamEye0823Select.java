/*
 * Lets the user pick the main or sub stream and returns the pick to the caller. The "stream" extra
 * marks the current choice: 1 means sub and any other value means main. Checking the other box
 * unchecks the current one and finishes with RESULT_OK, with "stream" set to 1 for sub or 0 for
 * main.
 */
package com.bradaTia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.xvappeye.android.R;

public class StreamEye0823Select extends AppCompatActivity {

	CheckBox mainCheck, subCheck;

	private int stream;

	/**
	 * The caller reads the choice from the "stream" extra of the result intent.
	 */
	void finishWithStream(int stream) {
		Intent intent = new Intent();
		intent.putExtra("stream", stream);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_lstream_select);
		mainCheck = (CheckBox) findViewById(R.id.ckxeyeid0823main);
		subCheck = (CheckBox) findViewById(R.id.ckxeyeid0823sub);
		stream = getIntent().getIntExtra("stream", 1);
		// A missing extra defaults to 1, so sub is checked. These first checks run before the
		// listeners are attached, so they do not finish the screen.
		if (stream == 1) {
			subCheck.setChecked(true);
			mainCheck.setChecked(false);
		} else {
			subCheck.setChecked(false);
			mainCheck.setChecked(true);
		}

		// Back finishes without setting a result, so the caller gets the default canceled result.
		findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StreamEye0823Select.this.finish();

			}
		});

		subCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking a box does nothing here; only a newly checked box ends the screen.
				if (isChecked) {
					mainCheck.setChecked(false);
					finishWithStream(1);
				}

			}
		});

		mainCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					subCheck.setChecked(false);
					finishWithStream(0);
				}

			}
		});
	}

}
