/*
 * Lets the user pick a start and an end time of day on two 24-hour pickers and returns both as
 * seconds since midnight, together with the position the caller passed in. onCreate wires the
 * pickers before it sets the defaults, because initDefaultTimes reads the picker fields that
 * initTimePickers assigns. Each picker's change listener keeps startTime or endTime current, and
 * the confirm button copies them into the result.
 */
package com.bradaTia.deviceconfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.bradaTia.apptools.TimeUtils;
import com.xvappeye.android.R;

public class Eye0823SelectPlanTimeActivity extends AppCompatActivity {
    private TimePicker startPicker, endPicker;
    /**
     * Slot index passed through unchanged so the caller can tell which entry the chosen times
     * belong to; it defaults to 0 when the extra is missing.
     */
    private int position;
    /**
     * Both times are seconds since midnight, hour * 3600 + minute * 60, so the seconds part is
     * always zero.
     */
    private int startTime, endTime;

    public static void start(Activity context, int reqCode, int position) {
        Intent intent = new Intent(context, Eye0823SelectPlanTimeActivity.class);
        intent.putExtra("position", position);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_activity_select_plan_time);

        this.position = getIntent().getIntExtra("position", 0);

        initTimePickers();
        initDefaultTimes();
    }

    private void initDefaultTimes() {
        // setHour and setMinute exist only from API 23, so newer devices default to the whole day
        // from 0:00 to 23:59, which gives startTime 0 and endTime 23 * 3600 + 59 * 60 = 86340.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startPicker.setHour(0);
            startPicker.setMinute(0);
            startTime = startPicker.getHour() * 3600 + startPicker.getMinute() * 60;

            endPicker.setHour(23);
            endPicker.setMinute(59);
            endTime = endPicker.getHour() * 3600 + endPicker.getMinute() * 60;
        } else {
            // Older devices leave the pickers at their own initial time and set both values from
            // the current hour and minute, so start and end begin equal until a picker changes.
            startTime = TimeUtils.getCurrentHour() * 3600 + TimeUtils.getCurrentMinute() * 60;
            endTime = TimeUtils.getCurrentHour() * 3600 + TimeUtils.getCurrentMinute() * 60;
        }
    }

    private void initTimePickers() {
        startPicker = findViewById(R.id.tpxeyeid0823start);
        startPicker.setIs24HourView(true);
        startPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                startTime = hourOfDay * 3600 + minute * 60;
            }
        });

        endPicker = findViewById(R.id.tpxeyeid0823end);
        endPicker.setIs24HourView(true);
        endPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                endTime = hourOfDay * 3600 + minute * 60;
            }
        });

        this.findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.findViewById(R.id.menuxeyeid0823btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra("position", position);

                Eye0823SelectPlanTimeActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
