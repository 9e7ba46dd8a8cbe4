/*
 * Shows a device's clock next to the phone's and lets the user set the device to the phone's
 * current time. onCreate shows a loading dialog, and loadDeviceTime fetches the device time on a
 * worker thread into deviceTime. The main-thread handler dismisses the dialog, then either
 * displays the time or, on failure, shows a toast and closes the screen. The save button starts
 * syncTimeToDevice, which sends the phone's time and closes the activity on success. Every worker
 * result comes back as a handler message code, so views are updated only on the main thread.
 */
package com.bradaTia;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.Source.PlayerLogger;
import com.Player.Source.TDateTime;
import com.bradaTia.apptools.ImageUtils;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;
import app.camera.device.DeviceClient;


public class DeviceEye0823Time extends AppCompatActivity implements View.OnClickListener {
    /**
     * Codes that the worker threads post to the handler; the handler dismisses the loading dialog
     * before acting on any of them.
     */
    private static final int MSG_SET_OK = 0;
    private static final int MSG_SET_FAILED = 1;
    private static final int MSG_GET_FAILED = 2;
    private static final int MSG_GET_OK = 3;
    private String deviceId;

    private TextView yearText;
    private TextView deviceText;
    private TextView phoneText;
    private TextView mobileYearText;
    private TimePickerDialog timePickerDialog;
    private DatePickerDialog datePickerDialog;
    private TextView monthText;
    private TextView dayText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView weekText;
    private TextView zoneText;
    private TextView versionText;
    private TextView modeText;
    private TextView timeText;

    private Button confirmButton;
    private Button cancelButton;
    /**
     * Filled by the load worker and read by showDeviceTime, by the picker listeners and by the
     * sync log. It stays null until a load succeeds.
     */
    private TDateTime deviceTime;
    /**
     * The phone time captured at the moment of a sync.
     */
    private TDateTime localTime;
    private Button saveButton;
    public ProgressDialog2 loadingDialog;
    private Eye0823Application app;

    private static final int MSG_RESERVED = 4;
    private String currentTimeText;

    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // showLoading always runs before a worker starts, so the dialog exists when any
            // message arrives.
            loadingDialog.dismiss();
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_OK:
                    ToastHelper.show(DeviceEye0823Time.this, R.string.eyechar0823set_ok);
                    DeviceEye0823Time.this.finish();
                    break;
                case MSG_SET_FAILED:
                    ToastHelper.show(DeviceEye0823Time.this, R.string.eyechar0823set_fail);
                    break;
                case MSG_GET_FAILED:
                    ToastHelper.show(DeviceEye0823Time.this, R.string.geteyechar0823_failed);
                    DeviceEye0823Time.this.finish();
                    break;
                case MSG_GET_OK:
                    showDeviceTime();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xeyeid0823back_btn:
                DeviceEye0823Time.this.finish();
                break;
            default:
                break;
            // The save button. Java matches switch cases by value, so placing default above this
            // case does not hide it.
            case R.id.menuxeyeid0823btn1:
                showLoading("");
                syncTimeToDevice();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_ldev_time);
        app = (Eye0823Application) getApplicationContext();
        deviceId = getIntent().getStringExtra("currentId");

        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
        yearText = (TextView) this.findViewById(R.id.xeyeid0823etYear);
        deviceText = (TextView) this.findViewById(R.id.xeyeid0823devText);
        phoneText = (TextView) this.findViewById(R.id.xeyeid0823phoneText);
        mobileYearText = (TextView) this.findViewById(R.id.xeyeid0823mobile_Year);
        saveButton = (Button) this.findViewById(R.id.menuxeyeid0823btn1);
        saveButton.setOnClickListener(this);
        // The dialog is shown before the fetch starts so the handler's first dismiss has something
        // to close.
        showLoading(getString(R.string.get_dev_timeeyechar0823));
        loadDeviceTime();
    }

    void updateCurrentTimeText() {
        // The phone time is refreshed every time the device time is shown, so the two texts are
        // read close together.
        currentTimeText = ImageUtils.getNowTimeText();
        mobileYearText.setText(currentTimeText);
    }

    void loadDeviceTime() {
        new Thread() {
            public void run() {
                DeviceClient deviceClient = DeviceEye0823Time.this.app.getPlayer();
                // A null result posts MSG_GET_FAILED, which shows a toast and closes the screen.
                deviceTime = deviceClient.getDevTime(deviceId);
                if (deviceTime != null) {
                    PlayerLogger.logBlue("CameraGetDevTime", "CameraGetDevTime:" + deviceTime.toString());
                    handler.sendEmptyMessage(MSG_GET_OK);
                } else {
                    handler.sendEmptyMessage(MSG_GET_FAILED);
                }
            }
        }.start();
    }

    void showDeviceTime() {
        // Fields are joined without zero padding, as day.month.year hour:minute:second; for
        // example iHour 9, iMinute 5 and iSecond 0 give "9:5:0".
        String txt = deviceTime.iDay + "." + deviceTime.iMonth
                + "." + String.valueOf(deviceTime.iYear)
                + " " + deviceTime.iHour + ":" + deviceTime.iMinute + ":" + deviceTime.iSecond;
        yearText.setText(txt);
        updateCurrentTimeText();

    }

    class DateSetListener implements DatePickerDialog.OnDateSetListener {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            deviceTime.iYear = year;
            // DatePicker months are zero-based while this field is one-based, so picker month 0 is
            // stored as 1.
            deviceTime.iMonth = month + 1;
            deviceTime.iDay = day;
            showDeviceTime();
        }
    }

    class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // Only hour and minute change; the earlier seconds value is kept.
            deviceTime.iHour = hour;
            deviceTime.iMinute = minute;
            showDeviceTime();
        }

    }


    void syncTimeToDevice() {
        new Thread() {
            @Override
            public void run() {
                DeviceClient deviceClient = app.getPlayer();
                // The phone time is captured on the worker just before the call, so it is as fresh
                // as possible when sent.
                localTime = ImageUtils.getNowDateTime();
                int ret = deviceClient.setDevTimeNow(deviceId, localTime);

                // Any positive return counts as success and closes the screen. Zero or a negative
                // value posts MSG_SET_FAILED and leaves the screen open so the user can retry.
                if (ret > 0) {
                    PlayerLogger.logBlue("CameraGetDevTime", "CameraGetDevTime:" + deviceTime.toString());
                    handler.sendEmptyMessage(MSG_SET_OK);
                } else {
                    handler.sendEmptyMessage(MSG_SET_FAILED);
                }
            }
        }.start();
    }

    public void showLoading(String msg) {
        // The dialog is created once and reused. Touches outside it do not cancel it, so it stays
        // until the handler dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }
}
