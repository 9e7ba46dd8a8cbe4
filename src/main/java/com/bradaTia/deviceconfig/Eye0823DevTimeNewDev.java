/*
 * An activity that reads a device's clock settings (time zone, sync type, timestamp in seconds,
 * and a server list) over the player's connected channel, shows them in rows, and writes edits
 * back. onCreate builds the views and starts loadDeviceTime on a worker thread, whose single
 * result message reaches the UI thread through handler, which stores deviceTime and calls
 * showTimeInfo. Picker activities and the inline time picker change deviceTime and selectedSrv in
 * place, and saveDeviceTime then serializes them. Both requests use sendBytesConnected with the
 * code 66051 and Operation 12, and differ only in Request_Type: 0 reads and 1 writes.
 */
package com.bradaTia.deviceconfig;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.camera.device.DeviceClient;
import app.log.LogUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bradaTia.Eye0823Application;
import com.bradaTia.apptools.TimeUtils;
import com.bradaTia.database.Eye0823SingleSelectBean;
import com.bradaTia.database.json.Eye0823DevTimeModify;
import com.bradaTia.database.json.Eye0823DevTimeRep;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.DateTimePickerDialog;
import com.bradaTia.newui.component.Eye0823TimePickerView;
import com.bradaTia.newui.component.ProgressDialog2;
import com.google.gson.Gson;
import com.xvappeye.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Eye0823DevTimeNewDev extends AppCompatActivity implements View.OnClickListener {

    private TextView tvTimeZone;
    private TextView tvTimeType;
    private TextView tvDeviceTime;
    private TextView tvNtpServer;

    private LinearLayout llNtpServer;
    private LinearLayout llDeviceTime;

    private String deviceId;

    /**
     * Message codes posted by the worker threads and handled in handler's switch.
     */
    private static final int MSG_SET_OK = 0;
    private static final int MSG_SET_FAIL = 1;
    private static final int MSG_GET_FAIL = 2;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    private ProgressDialog2 loadingDialog;

    /**
     * Request codes passed to the picker activities and matched again in onActivityResult.
     */
    public static final int REQUEST_TIME_TYPE = 101;
    public static final int REQUEST_TIME_ZONE = 102;
    public static final int REQUEST_NTP_SERVER = 103;
    private static final int MSG_RESERVED = 3;
    private static final int MSG_GET_OK = 4;
    private Eye0823Application app;
    /**
     * Stays null until MSG_GET_OK arrives. Edits change this object in place, and saveDeviceTime
     * reads from it.
     */
    private Eye0823DevTimeRep.ValueBean deviceTime;

    private String[] timeTypeNames;
    /**
     * Points at element 0 of deviceTime's server list, so changing its address or port also
     * changes that list entry.
     */
    private Eye0823DevTimeRep.ValueBean.SrvListBean selectedSrv;
    /**
     * Has minute resolution and is used both to display the timestamp and to parse picker input.
     * showTimeInfo moves it to the device's zone.
     */
    private SimpleDateFormat dateFormat;
    private Eye0823TimePickerView timePicker;

    /**
     * Made with the no-argument constructor, so it runs on the thread that creates the activity.
     * That lets worker threads update views only through these messages.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed before each message is dispatched. Each worker run that has
            // a device id posts exactly one message, which closes the dialog opened by its caller.
            loadingDialog.dismiss();
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SET_OK:
                    ToastHelper.show(Eye0823DevTimeNewDev.this, R.string.eyechar0823set_ok);
                    finish();
                    break;
                case MSG_SET_FAIL:
                    ToastHelper.show(Eye0823DevTimeNewDev.this, R.string.eyechar0823set_fail);
                   break;
                case MSG_GET_FAIL:
                    ToastHelper.show(Eye0823DevTimeNewDev.this, R.string.geteyechar0823_failed);
                    // A failed read closes the screen, since there are then no settings to edit.
                    finish();
                    break;
                case MSG_GET_OK:
                    deviceTime = (Eye0823DevTimeRep.ValueBean) msg.obj;
                    showTimeInfo(deviceTime);
                    break;
            }
        }
    };

    /**
     * Builds the write request from deviceTime and selectedSrv on a new thread and reports
     * MSG_SET_OK or MSG_SET_FAIL. If deviceId is empty, nothing is sent and no message is posted.
     */
    private void saveDeviceTime() {
        loadingDialog.show();
        new Thread(){
            @Override
            public void run() {
                if (!TextUtils.isEmpty(deviceId)) {
                    DeviceClient player = app.getPlayer();
                    String inputJson;
                    String CallbackStr;
                    byte[] CallbackByte;

                    Eye0823DevTimeModify reqModifyTime = new Eye0823DevTimeModify();
                    // Request_Type 1 is the write form; loadDeviceTime sends the same Operation
                    // with 0.
                    reqModifyTime.setOperation(12);
                    reqModifyTime.setRequest_Type(1);
                    Eye0823DevTimeModify.ValueBean value = new Eye0823DevTimeModify.ValueBean();
                    value.setTime_zone(deviceTime.getTime_zone());
                    value.setTime_stamp(deviceTime.getTime_stamp());
                    value.setTime_type(deviceTime.getTime_type());
                    // The server address and port are sent only when the device reported at least
                    // one server entry. Otherwise those fields stay unset.
                    if(selectedSrv != null) {
                        value.setSrv_addr(selectedSrv.getSrv_addr());
                        value.setSrv_port(selectedSrv.getSrv_port());
                    }
                    reqModifyTime.setValue(value);

                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(reqModifyTime);
                    inputJson = jsonStr;
                    CallbackByte = player.sendBytesConnected(deviceId, 66051, inputJson.getBytes());
                    if (null != CallbackByte) {
                        // trim drops leading and trailing characters up to a space, NULs included,
                        // so a padded reply buffer can still be parsed.
                        CallbackStr = new String(CallbackByte).trim();
                        Eye0823DevTimeRep callbackRep = null;
                        // A parse error is swallowed and leaves callbackRep null, which falls into
                        // the failure branch.
                        try {
                            callbackRep = JSON.parseObject(CallbackStr, Eye0823DevTimeRep.class);
                        } catch (JSONException e) {
                        }
                        // Only Result 1 counts as success; any other value, or a missing reply,
                        // shows the failure toast and keeps the screen open.
                        if(callbackRep != null && callbackRep.getResult() == 1){
                            CallbackStr = "" + callbackRep.toString();
                            handler.sendEmptyMessage(MSG_SET_OK);
                        } else {
                            handler.sendEmptyMessage(MSG_SET_FAIL);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_SET_FAIL);
                    }
                }
                super.run();
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves all state unchanged.
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_TIME_ZONE){
                Eye0823SingleSelectBean tzSelect = data.getParcelableExtra("SelectTimeZone");
                String TimeZone = tzSelect.getmf0823stringValue();
                // showTimeInfo redraws every row in the new zone while the stored timestamp stays
                // the same. For example, stamp 3600 shows 01:00 under UTC and 02:00 under a zone
                // one hour ahead.
                deviceTime.setTime_zone(TimeZone);
                showTimeInfo(deviceTime);
            } else if(requestCode == REQUEST_TIME_TYPE){
                Eye0823SingleSelectBean timeTypeSelect = data.getParcelableExtra("SelectCheckTimeType");
                int timeType = timeTypeSelect.getmf0823intValue();
                // Redrawing through showTimeInfo also switches which of the server and device-time
                // rows is visible.
                deviceTime.setTime_type(timeType);
                showTimeInfo(deviceTime);
            } else if(requestCode == REQUEST_NTP_SERVER){
                Eye0823SingleSelectBean ntpServerSelect = data.getParcelableExtra("SelectNTPServer");
                // The chosen server is applied only when the device reported a server entry. The
                // row text is refreshed directly, without a full redraw.
                if(selectedSrv != null) {
                    selectedSrv.setSrv_addr(ntpServerSelect.getmf0823stringValue());
                    selectedSrv.setSrv_port(ntpServerSelect.getmf0823intValue());
                    tvNtpServer.setText(selectedSrv.getSrv_addr() + ":" + selectedSrv.getSrv_port());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.xeyeid0823back_btn:
                finish();
                break;
            case R.id.menuxeyeid0823btn1:
                saveDeviceTime();
                break;
            case R.id.llxeyeid0823time_zone:
                Eye0823SelectTimeZoneActivity.start(this, REQUEST_TIME_ZONE);
                break;
            case R.id.llxeyeid0823check_time_type:
                Eye0823SelectCheckTimeTypesActivity.start(this, REQUEST_TIME_TYPE);
                break;
            case R.id.llxeyeid0823NTP_server:
                // The picker gets the device's current server list to choose from.
                Eye0823SelectNTPServerActivity.start(this, REQUEST_NTP_SERVER, deviceTime.getSrv_list());
                break;
            case R.id.llxeyeid0823device_time:
                // The picker is shown inline over the page. onTouchEvent hides it again.
                timePicker.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Must run after setContentView so that findViewById can resolve the rows. It also creates
     * loadingDialog, which loadDeviceTime shows.
     */
    private void initViews() {

        loadingDialog = new ProgressDialog2(this);
        tvTimeZone = findViewById(R.id.tvxeyeid0823time_zone);
        tvTimeType = findViewById(R.id.tvxeyeid0823check_time_type);
        tvDeviceTime = findViewById(R.id.tvxeyeid0823device_time);
        tvNtpServer = findViewById(R.id.tvxeyeid0823NTP_server);
        llNtpServer = findViewById(R.id.llxeyeid0823NTP_server);
        llDeviceTime = findViewById(R.id.llxeyeid0823device_time);

        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
        findViewById(R.id.menuxeyeid0823btn1).setOnClickListener(this);

        findViewById(R.id.llxeyeid0823time_zone).setOnClickListener(this);
        findViewById(R.id.llxeyeid0823check_time_type).setOnClickListener(this);
        findViewById(R.id.llxeyeid0823device_time).setOnClickListener(this);
        findViewById(R.id.llxeyeid0823NTP_server).setOnClickListener(this);

        timePicker = (Eye0823TimePickerView) findViewById(R.id.xeyeid0823time_picker);

        timePicker.setmf0823mCallBack(new DateTimePickerDialog.DateTimeListener() {
            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute) {
                // Each field after the year is zero-padded to two digits, so 7 becomes "07". The
                // month goes straight into the MM field, so a value of 3 parses as the third
                // month.
                String str = year
                        + "-" + String.format("%02d", month)
                        + "-" + String.format("%02d", day)
                        + " " + String.format("%02d", hour)
                        + ":" + String.format("%02d", minute);
                try {
                    // Parsing uses dateFormat's zone, which is the device zone set by the last
                    // showTimeInfo, so the picked wall-clock time is read as device-local time.
                    Date date = dateFormat.parse(str);
                    LogUtil.logDebug("date.getTime():  " + date.getTime());
                    // Milliseconds are divided by 1000 and stored as a decimal string of seconds,
                    // the same unit showTimeInfo multiplies back by 1000.
                    deviceTime.setTime_stamp(date.getTime() / 1000 + "");
                    showTimeInfo(deviceTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the read request on a new thread. On Result 1 it passes only the reply's value part to
     * handler as MSG_GET_OK; otherwise it posts MSG_GET_FAIL.
     */
    private void loadDeviceTime() {
        loadingDialog.show();
        new Thread(){
            @Override
            public void run() {
                if (!TextUtils.isEmpty(deviceId)) {
                    DeviceClient player = app.getPlayer();
                    String inputJson;
                    String CallbackStr;
                    byte[] CallbackByte;

                    JSONObject reqGetTime = new JSONObject();
                    reqGetTime.put("Operation", 12);
                    reqGetTime.put("Request_Type", 0);

                    inputJson = reqGetTime.toString();
                    CallbackByte = player.sendBytesConnected(deviceId, 66051, inputJson.getBytes());
                    if (null != CallbackByte) {
                        CallbackStr = new String(CallbackByte).trim();
                        Eye0823DevTimeRep callbackRep = null;
                        try {
                            callbackRep = JSON.parseObject(CallbackStr, Eye0823DevTimeRep.class);
                        } catch (JSONException e) {
                        }
                        if(callbackRep != null && callbackRep.getResult() == 1){
                            CallbackStr = "" + callbackRep.toString();
                            handler.obtainMessage(MSG_GET_OK, callbackRep.getValue()).sendToTarget();
                        } else {
                            handler.sendEmptyMessage(MSG_GET_FAIL);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_GET_FAIL);
                    }
                }
                super.run();
            }
        }.start();
    }

    /**
     * Fills each row from timeInfo. A missing zone or timestamp is replaced with the phone's value
     * and written back into timeInfo, so a later save sends it.
     */
    private void showTimeInfo(Eye0823DevTimeRep.ValueBean timeInfo) {

        if(timeInfo == null){
            return;
        }

        try {
            String tz = "";
            if(TextUtils.isEmpty(timeInfo.getTime_zone())){
                tz = TimeUtils.getTimeZoneId();
                tvTimeZone.setText(tz);
                timeInfo.setTime_zone(tz);
            } else {
                tz = timeInfo.getTime_zone();
                tvTimeZone.setText(timeInfo.getTime_zone());
            }

            // TimeZone.getTimeZone returns GMT for an unrecognised ID, so an unknown zone string
            // displays times in GMT.
            dateFormat.setTimeZone(TimeZone.getTimeZone(tz));
            // Time type is used as a 1-based index into the names array: type 1 maps to element 0,
            // type 2 to element 1. Any value outside the array shows an empty name, and the
            // remaining rows are still set.
            int timeTypeIndex = timeInfo.getTime_type() - 1;
            tvTimeType.setText(timeTypeIndex >= 0 && timeTypeIndex < timeTypeNames.length ? timeTypeNames[timeTypeIndex] : "");

            if(TextUtils.isEmpty(timeInfo.getTime_stamp())) {
                // With no stamp, the phone's current time is shown, and its value in whole seconds
                // is stored.
                long currentTimeMillis = System.currentTimeMillis();
                Date date = new Date(currentTimeMillis);
                String dateTime = dateFormat.format(date);
                tvDeviceTime.setText(dateTime);
                timeInfo.setTime_stamp(currentTimeMillis / 1000 + "");
            } else {
                // A non-numeric stamp makes parseLong throw. The outer catch then skips the
                // visibility and server rows for this call.
                Date date = new Date( Long.parseLong(timeInfo.getTime_stamp()) * 1000 );
                String dateTime = dateFormat.format(date);
                tvDeviceTime.setText(dateTime);
            }
            updateTimeSourceVisibility(timeInfo.getTime_type());

            List<Eye0823DevTimeRep.ValueBean.SrvListBean> srv_list = timeInfo.getSrv_list();
            // Re-selects element 0 on every call. That is the same object the NTP picker edited,
            // so an earlier server choice survives a redraw.
            if(srv_list != null && srv_list.size() > 0){
                selectedSrv = srv_list.get(0);
                tvNtpServer.setText(selectedSrv.getSrv_addr() + ":" + selectedSrv.getSrv_port());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // type 2 shows the NTP server row, type 1 the manual device time row
    private void updateTimeSourceVisibility(int time_type) {
        if(time_type == 2){
            llNtpServer.setVisibility(View.VISIBLE);
            llDeviceTime.setVisibility(View.GONE);
        } else if(time_type == 1){
            llNtpServer.setVisibility(View.GONE);
            llDeviceTime.setVisibility(View.VISIBLE);
        } else {
            llNtpServer.setVisibility(View.GONE);
            llDeviceTime.setVisibility(View.GONE);
        }
    }

    /**
     * initViews must run before loadDeviceTime because it creates loadingDialog. timeTypeNames and
     * dateFormat must exist before the load result reaches showTimeInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_ldev_time_new_dev);

        app = (Eye0823Application) getApplicationContext();
        // If the "currentId" extra is absent, the load thread posts no message and the loading
        // dialog stays up.
        deviceId = getIntent().getStringExtra("currentId");
        timeTypeNames = getResources().getStringArray(R.array.eyechar0823check_time_types);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Starts in the phone's zone until showTimeInfo switches it to the device's zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone(TimeUtils.getTimeZoneId()));
        initViews();
        loadDeviceTime();
    }

    /**
     * Touches that no child view consumes reach the activity. While the picker is visible, the
     * first such touch hides it and is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if( timePicker.getVisibility() == View.VISIBLE){
            timePicker.setVisibility(View.GONE);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
