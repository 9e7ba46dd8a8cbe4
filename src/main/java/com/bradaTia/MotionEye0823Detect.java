/*
 * Shows the sensor type names from a string array as a choice list, returns the tapped row to the
 * calling activity as a result, then closes.
 */
package com.bradaTia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.device.PlayerController;
import com.Player.Source.TAlarmMotionDetect;
import com.bradaTia.dataadapter.ChoiceListAdapter;
import com.xvappeye.android.R;

public class MotionEye0823Detect extends AppCompatActivity {
    private ListView sensorList;
    private String[] sensorTypes;
    private ChoiceListAdapter sensorAdapter;
    TAlarmMotionDetect alarmDetect;
    String currentId;
    String deviceName;
    Eye0823Application eyeApplication;
    PlayerController motionSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_lalarm_motiondetect);
        // The application context is cast to Eye0823Application, so the app's Application class
        // must be that type.
        eyeApplication = (Eye0823Application) getApplicationContext();
        currentId = getIntent().getStringExtra("currentId");
        deviceName = getIntent().getStringExtra("deviceName");
        sensorList = findViewById(R.id.xeyeid0823list);
        sensorTypes = getResources().getStringArray(R.array.eyechar0823sensor_type);
        // The adapter gets the same array, so row positions match array indexes.
        sensorAdapter = new ChoiceListAdapter(this, sensorTypes);
        sensorList.setAdapter(sensorAdapter);
        sensorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sensor type is returned 1-based
                setResult(RESULT_OK, (new Intent()).putExtra("Sensor", position + 1));
                finish();
            }
        });
        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back button sets no result, so the caller receives
                // RESULT_CANCELED with no Sensor extra.
                finish();
            }
        });
    }
}
