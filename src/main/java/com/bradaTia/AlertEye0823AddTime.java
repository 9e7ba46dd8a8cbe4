/*
 * Builds an alarm schedule from a list of time ranges and seven week-day check boxes. The schedule
 * goes back through the static addedTime field, not the result intent. The list starts with one
 * range from mf0823createAlarmTimeInfo1, and AlarmTimeAdapter2 keeps the edits until Save reads
 * them together with the boxes.
 */
package com.bradaTia;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.dataadapter.AlarmTimeAdapter2;
import com.bradaTia.database.Eye0823AlarmTimeInfo;
import com.bradaTia.database.Eye0823AlarmTimeListInfo;
import com.bradaTia.database.ToastHelper;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a new alarm schedule: up to five time ranges and the week days they apply to. Save hands
 * the schedule back in addedTime with RESULT_OK.
 */
public class AlertEye0823AddTime extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Set only by Save. Nothing here clears it, so it keeps the last saved schedule until the next
	 * save.
	 */
	public static Eye0823AlarmTimeListInfo addedTime;

	/**
	 * Box order gives the index in the weeks array: the first box is index 0.
	 */
	private final int[] weekIds = {R.id.ckxeyeid0823week1, R.id.ckxeyeid0823week2, R.id.ckxeyeid0823week3, R.id.ckxeyeid0823week4,
			R.id.ckxeyeid0823week5, R.id.ckxeyeid0823week6, R.id.ckxeyeid0823week7};
	AlarmTimeAdapter2 timeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_alert_add_time);
		List<Eye0823AlarmTimeInfo> times = new ArrayList<Eye0823AlarmTimeInfo>();
		times.add(Eye0823AlarmTimeInfo.mf0823createAlarmTimeInfo1());
		timeAdapter = new AlarmTimeAdapter2(this, times);
		((ListView) findViewById(R.id.xeyeid0823lvLive)).setAdapter(timeAdapter);
		findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
		findViewById(R.id.menuxeyeid0823btn1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.menuxeyeid0823btn1) {
			// Each box gives one flag, 1 when ticked. For example, only the first and third boxes
			// ticked gives {1,0,1,0,0,0,0}.
			int[] weeks = new int[7];
			boolean anyDay = false;
			for (int i = 0; i < weekIds.length; i++) {
				weeks[i] = ((CheckBox) findViewById(weekIds[i])).isChecked() ? 1 : 0;
				anyDay |= weeks[i] == 1;
			}
			// A schedule with no day ticked is refused, and the screen stays open.
			if (!anyDay) {
				ToastHelper.show(this, R.string.eyechar0823choose_week);
				return;
			}
			addedTime = new Eye0823AlarmTimeListInfo(timeAdapter.getItems(), weeks);
			setResult(RESULT_OK);
		}
		// Back and a successful save both close the screen; back leaves the result unset and
		// addedTime unchanged.
		finish();
	}
}
