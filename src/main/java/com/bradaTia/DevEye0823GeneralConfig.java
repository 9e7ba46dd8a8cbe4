/*
 * Shows a device's general settings and writes them back with a system time. These cover date
 * format, separator, time format, language, video format, full-disk behaviour and the boot wizard.
 * On create it finds the play node named by the currentId extra and takes the connection details
 * from it, then binds the views and calls requestConfig to read the settings on a worker thread.
 * Worker threads never touch views: they post MSG_* codes to handler, which runs on the main
 * thread, closes the loading dialog, and either fills the widgets through populateViews or shows a
 * toast. Save copies the spinner positions into the same devGenInfo object that was loaded and
 * hands it to saveConfig, so a refresh before saving replaces any edits.
 */
package com.bradaTia;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextClock;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.device.DeviceClient;

import com.Player.Source.TDevNodeInfor;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.database.json.Eye0823DevGeneralInfo;
import com.bradaTia.database.json.Eye0823DevGeneralInfoRet;
import com.bradaTia.database.json.Eye0823DevGeneralSysTimeInfo;
import com.bradaTia.database.json.Eye0823DevNetInfoRet;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.util.Calendar;

/**
 * Listens to its own buttons, to spinner selections and to spinner touches; the touch listener is
 * what lets onItemSelected tell a user pick from a setSelection call.
 */
public class DevEye0823GeneralConfig extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Message codes posted by the worker threads to handler; only MSG_LOAD_SUCCESS carries data,
     * the parsed settings in msg.obj.
     */
    public static final int MSG_LOAD_FAILED = 1;
    public static final int MSG_LOAD_SUCCESS = 2;
    public static final int MSG_SAVE_FAILED = 3;
    public static final int MSG_SAVE_SUCCESS = 4;

    /**
     * Label of the item last picked by touch in each spinner; initDefaults resets them to the
     * first entry of each string array. They are static, so every instance of this screen shares
     * them.
     */
    private static String dateFormatText;
    private static String dateSeparatorText;
    private static String languageText;
    private static String timeFormatText;
    private static String videoTypeText;
    private static String harddiskFullText;

    /**
     * Set by onTouch and cleared after every onItemSelected, so only a selection that follows a
     * touch updates the labels above.
     */
    static boolean spinnerTouched;

    /**
     * Created lazily by showLoading and reused; handler dismisses it whenever a result message
     * arrives.
     */
    public ProgressDialog2 loadingDialog;
    private Eye0823Application app;
    /**
     * Settings as loaded from the device; the same object is edited and sent on save.
     */
    private Eye0823DevGeneralInfo devGenInfo;
    /**
     * After a load or a save click these point at the same objects as devGenInfo and devSysTime
     * rather than holding copies.
     */
    private Eye0823DevGeneralInfo pendingDevGenInfo;
    private Eye0823DevGeneralSysTimeInfo devSysTime;
    private Eye0823DevGeneralSysTimeInfo devNewSysTime;

    /**
     * Holder for the widgets looked up in bindViews; spinner positions map one to one onto the
     * integer fields of Eye0823DevGeneralInfo.
     */
    static class ConfigViews {
        private Spinner sp_date_format, date_separator, time_format, language_choose,while_full,video_type;
        private CheckBox ckisDst;
        private Button btn_done;
        private EditText edday, time_show;
        private TextClock digital_clock_hour;
        private CheckBox ckguide;
    }

    ConfigViews views;

//设备信息
    public String devId;
    /**
     * Filled in onCreate: vendorId, devAddr and devPort only for CONN_MODE_ADDRESS, devId only for
     * CONN_MODE_UMID, and user and password in both modes.
     */
    public String devUser;
    public String devPwd;
    public String devAddr ;
    public int vendorId  ;
    public int devPort;

    private String deviceId;
    Eye0823PlayNode eyePlayNode;
    TDevNodeInfor devNodeInfo;

    /**
     * Created during field initialisation on the main thread, so the no-argument constructor binds
     * it to the main looper and handleMessage may update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message ends a request, so the dialog is closed before branching.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case MSG_LOAD_SUCCESS:
                    devGenInfo = (Eye0823DevGeneralInfo)msg.obj;
                    if (devGenInfo != null){
                        if(devNewSysTime == null)
                        {
                            devNewSysTime = new Eye0823DevGeneralSysTimeInfo();
                        }
                        if(devSysTime == null)
                        {
                            devSysTime = new Eye0823DevGeneralSysTimeInfo();
                        }
                        // The two objects created just above are replaced here; afterwards
                        // devSysTime, devNewSysTime and devGenInfo.SystemTime are one object, and
                        // pendingDevGenInfo is devGenInfo itself.
                        devSysTime = devGenInfo.SystemTime;
                        pendingDevGenInfo = devGenInfo;
                        devNewSysTime = pendingDevGenInfo.SystemTime;

                        // The setSelection calls inside fire onItemSelected, but with no touch
                        // before them spinnerTouched is normally false, so the labels keep their
                        // values.
                        populateViews(devGenInfo);

                    }
                    break;
                case MSG_LOAD_FAILED:
                    // A failed load leaves nothing to edit, so the screen closes.
                    ToastHelper.show(DevEye0823GeneralConfig.this, R.string.geteyechar0823_failed);
                    finish();
                    break;
                case MSG_SAVE_SUCCESS:
                    ToastHelper.show(DevEye0823GeneralConfig.this, R.string.eyechar0823set_ok);
                    // Only a successful save closes the screen; on failure it stays open with the
                    // edited values for another try.
                    finish();
                    break;
                case MSG_SAVE_FAILED:
                    ToastHelper.show(DevEye0823GeneralConfig.this, R.string.eyechar0823set_fail);
                    break;
            }
        }
    };

    //保存时间到设备上
    private void saveConfig(int request_Type)
    {
        // The dialog is shown before the thread starts; handler closes it when the result message
        // arrives.
        showLoading("");
        new Thread()
        {
            @Override
            public void run() {
                // onClick always creates devGenInfo before calling here, so this check passes on
                // that path.
                if(devGenInfo != null) {


                    DeviceClient  ret_player = app.getPlayer();

                    JSONObject jsonObject;
                    // Placeholder reply that is replaced by the device's reply when the connection
                    // mode is NET or UMID.
                    byte[] ret = new byte[99] ;
                    jsonObject = new JSONObject();
                    // Request envelope: Operation 3 with Request_Type 1 writes the settings, while
                    // requestConfig uses Request_Type 0 to read them; Value is devGenInfo
                    // serialised by fastjson.
                    jsonObject.put("Operation",3);
                    jsonObject.put("Request_Type",1);
                    jsonObject.put("Value",devGenInfo);

                    String inputJson = jsonObject.toString();

                   // NET mode reaches the device by vendor, address and port and creates the link
                   // for this call; UMID mode reaches it by device id. Both send the same command
                   // code as requestConfig.
                   if(devNodeInfo.iConnMode == DeviceClient.CONN_MODE_ADDRESS)
                   {
                       ret = ret_player.sendBytesWithCreate(vendorId, devAddr, devPort, devUser, devPwd, 2306867, inputJson.getBytes());
                   }
                   else if(devNodeInfo.iConnMode == DeviceClient.CONN_MODE_UMID)
                   {
                       ret = ret_player.sendBytesNow(devId, devUser, devPwd, 2306867, inputJson.getBytes());
                   }

                    if (ret != null) {
                        // The reply bytes are decoded with the platform charset and trimmed before
                        // JSON parsing.
                        String jsonString = new String(ret).trim();
                        Eye0823DevNetInfoRet jSONObject = null;
                        try {
                            jSONObject = JSON.parseObject(jsonString, Eye0823DevNetInfoRet.class);
                        } catch (JSONException e) {
                        }
                        if(jSONObject != null){
                            // Result 1 is the only success value; any other result, a failed parse
                            // or a null reply each post MSG_SAVE_FAILED.
                            if(jSONObject.Result == 1)
                            {
                                handler.sendEmptyMessage(MSG_SAVE_SUCCESS);
                            }
                            else {
                                handler.sendEmptyMessage(MSG_SAVE_FAILED);
                            }
                        }
                        else {
                            handler.sendEmptyMessage(MSG_SAVE_FAILED);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_SAVE_FAILED);
                    }

                }
                super.run();
            }
        }.start();

    }
    /**
     * Each settings integer is used directly as a spinner position, so it must lie within the
     * matching string array.
     */
    private void populateViews(Eye0823DevGeneralInfo generalInfo){
        views.sp_date_format.setSelection(generalInfo.DateFormat);
        views.date_separator.setSelection(generalInfo.Separator);
        views.time_format.setSelection(generalInfo.TimeFormat);
        views.language_choose.setSelection(generalInfo.Language);
        views.video_type.setSelection(generalInfo.VideoFormat);
        views.while_full.setSelection(generalInfo.Harddisk);
        views.ckguide.setChecked(generalInfo.BootWizard == 1);
        // The date text follows DateFormat (0 is year, month, day; 1 is month, day, year; 2 is
        // day, month, year) joined by Separator (0 '.', 1 '-', 2 '/'). Other values leave strDate
        // empty, and numbers are not zero-padded.
        String strTime = "";
        String strDate = "";
        if(devGenInfo.DateFormat == 0)
        {
            if(devGenInfo.Separator == 0)
            {
                strDate = devGenInfo.SystemTime.Year +"."+devGenInfo.SystemTime.Month + "."
                        +devGenInfo.SystemTime.Day;
            }else if(devGenInfo.Separator == 1)
            {
                strDate = devGenInfo.SystemTime.Year +"-"+devGenInfo.SystemTime.Month + "-"
                        +devGenInfo.SystemTime.Day;
            }else if(devGenInfo.Separator == 2)
            {
                strDate = devGenInfo.SystemTime.Year +"/"+devGenInfo.SystemTime.Month + "/"
                        +devGenInfo.SystemTime.Day;
            }


        }else if(devGenInfo.DateFormat == 1)
        {
            if(devGenInfo.Separator == 0)
            {
                strDate =devGenInfo.SystemTime.Month +"."+ devGenInfo.SystemTime.Day + "."+
                         devGenInfo.SystemTime.Year;
            }else if(devGenInfo.Separator == 1)
            {
                strDate =devGenInfo.SystemTime.Month +"-"+ devGenInfo.SystemTime.Day + "-"+
                       devGenInfo.SystemTime.Year;
            }else if(devGenInfo.Separator == 2)
            {
                strDate =devGenInfo.SystemTime.Month +"/"+ devGenInfo.SystemTime.Day + "/"+
                        devGenInfo.SystemTime.Year;
            }
        }else if(devGenInfo.DateFormat == 2)
        {
            if(devGenInfo.Separator == 0)
            {
                strDate = devGenInfo.SystemTime.Day +"."+ devGenInfo.SystemTime.Month + "."+
                         devGenInfo.SystemTime.Year;
            }else if(devGenInfo.Separator == 1)
            {
                strDate =devGenInfo.SystemTime.Day +"-"+ devGenInfo.SystemTime.Month + "-"+
                        devGenInfo.SystemTime.Year;
            }else if(devGenInfo.Separator == 2)
            {
                strDate =devGenInfo.SystemTime.Day +"/"+ devGenInfo.SystemTime.Month + "/"+
                        devGenInfo.SystemTime.Year;
            }
        }
        // TimeFormat 0 prints H:M:S as stored. TimeFormat 1 converts the hour to 1-12 and adds AM
        // or PM, so Hour 14, Minute 5, Second 0 gives 2:5:0PM and Hour 9 gives 9:5:0AM. Hour 0
        // under format 1 gives 12 with AM.
        if(devGenInfo.TimeFormat == 0)
        {
            strTime = devGenInfo.SystemTime.Hour +":"+ devGenInfo.SystemTime.Minute + ":"+ devGenInfo.SystemTime.Second;

        }else if(devGenInfo.TimeFormat == 1)
        {
            if(devGenInfo.SystemTime.Hour >= 12)
            {
                strTime = ((devGenInfo.SystemTime.Hour + 11) % 12 + 1) +":"+ devGenInfo.SystemTime.Minute + ":"+ devGenInfo.SystemTime.Second + "PM" ;
            }
            else if ( devGenInfo.SystemTime.Hour >= 0 && devGenInfo.SystemTime.Hour < 12)
            {
                strTime = ((devGenInfo.SystemTime.Hour + 11) % 12 + 1) +":"+ devGenInfo.SystemTime.Minute + ":"+ devGenInfo.SystemTime.Second + "AM" ;
            }
        }

        views.edday.setText(strDate);
        views.time_show.setText(strTime);
    }
    /**
     * Copies the phone's current clock into the shared year-to-second fields. Calendar.MONTH is
     * zero-based, so January becomes 0 and December 11, which matches what DatePickerDialog takes.
     */
    private void fillCurrentTime() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar. HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);

    }
    /**
     * Reads the settings on a worker thread with Request_Type 0 and posts MSG_LOAD_SUCCESS with
     * the parsed Value, or MSG_LOAD_FAILED.
     */
    private void requestConfig(int request_Type) {
        showLoading("");
        new Thread() {
            @Override
            public void run() {

                DeviceClient ret_player = app.getPlayer();
                JSONObject jsonObject;
                jsonObject = new JSONObject();
                jsonObject.put("Operation",3);
                jsonObject.put("Request_Type",0);
                String inputJson = jsonObject.toString();

                byte[] ret = new byte[99] ;
                // Same mode dispatch as saveConfig; a mode other than NET or UMID sends nothing.
                if(devNodeInfo.iConnMode == DeviceClient.CONN_MODE_ADDRESS)
                {
                    ret = ret_player.sendBytesWithCreate(vendorId, devAddr, devPort, devUser, devPwd, 2306867, inputJson.getBytes());
                }
                else if(devNodeInfo.iConnMode == DeviceClient.CONN_MODE_UMID)
                {
                    ret = ret_player.sendBytesNow(devId, devUser, devPwd, 2306867, inputJson.getBytes());
                }

                if (ret != null) {
                    String jsonString = new String(ret).trim();
                    Eye0823DevGeneralInfoRet jSONObject = null;
                    try {
                        jSONObject = JSON.parseObject(jsonString, Eye0823DevGeneralInfoRet.class);
                    } catch (JSONException e) {
                        jSONObject = null;
                    }

                    // The reply must parse and report Result 1; anything else is treated as a
                    // failed load, which closes the screen.
                    if (jSONObject != null && jSONObject.Result == 1) {
                        handler.sendMessage(Message.obtain(handler,MSG_LOAD_SUCCESS,jSONObject.Value)) ;
                    } else {
                        handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    }
                }
                else{
                    handler.sendEmptyMessage(MSG_LOAD_FAILED);
                }
                super.run();
            }
        }.start();
    }
    void setupListeners(){
        // The DST box gates btn_done: checked enables it with the button drawable, and unchecked
        // disables it and greys it out.
        views.ckisDst.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (views.ckisDst.isChecked()) {
                    views.btn_done.setEnabled(true);

                    views.btn_done.setBackgroundResource(R.drawable.img_eyec0823_more_logout_btn);
                } else {
                    views.btn_done.setEnabled(false);
                    views.btn_done.setBackgroundResource(R.color.grayeyec0823);
                }
            }
        });
        //        day
        fillCurrentTime();
        // fillCurrentTime runs first so the date and time dialogs, built once here, open at the
        // current date and time; later field changes do not move those initial values.
        dateEdit();
        //        time
        timeEdit();


        // The pattern shows date, time and weekday name; the TextClock keeps itself updated.
        views.digital_clock_hour.setFormat24Hour(  "yyyy-MM-dd HH:mm:ss, EEEE");
        views.digital_clock_hour.setEnabled(true);

        findViewById(R.id.xeyeid0823general_back_btn).setOnClickListener(this);
        findViewById(R.id.rlxeyeid0823gen_all).setOnClickListener(this);
        findViewById(R.id.btnxeyeid0823general_save).setOnClickListener(this);
        findViewById(R.id.btnxeyeid0823general_refresh).setOnClickListener(this);
        // Each spinner gets both listeners: onTouch marks the next selection as user-made, and
        // onItemSelected records it.
        views.sp_date_format.setOnTouchListener(this);
        views.sp_date_format.setOnItemSelectedListener(this);
        views.date_separator.setOnItemSelectedListener(this);
        views.date_separator.setOnTouchListener(this);
        views.language_choose.setOnItemSelectedListener(this);
        views.language_choose.setOnTouchListener(this);
        views.time_format.setOnItemSelectedListener(this);
        views.time_format.setOnTouchListener(this);
        views.video_type.setOnItemSelectedListener(this);
        views.video_type.setOnTouchListener(this);
        views.while_full.setOnItemSelectedListener(this);
        views.while_full.setOnTouchListener(this);

    }
    /**
     * Must run after setContentView so the lookups find the layout's widgets; it ends by wiring
     * the listeners, which also builds the date and time dialogs.
     */
    void bindViews(){
        views = new ConfigViews();
        views.sp_date_format = findViewById(R.id.xeyeid0823sp_date_format);
        views.date_separator = findViewById(R.id.spxeyeid0823date_separator);
        views.time_format = findViewById(R.id.spxeyeid0823time_format);
        views.language_choose = findViewById(R.id.spxeyeid0823language_choose);
        views.while_full = findViewById(R.id.spxeyeid0823while_full);
        views.video_type = findViewById(R.id.spxeyeid0823video_type);
        views.btn_done = findViewById(R.id.xeyeid0823iptext_left);
        views.edday = findViewById(R.id.edxeyeid0823day_config);
        views.time_show = findViewById(R.id.edxeyeid0823time_show);
        views.ckisDst = findViewById(R.id.ckxeyeid0823isDst);
        views.digital_clock_hour = findViewById(R.id.xeyeid0823dc_hour_config);
        views.ckguide = findViewById(R.id.ckxeyeid0823general_guide);
        setupListeners();
    }
    /**
     * One dialog is reused per screen; touches outside it do not close it, only handler or the
     * back key in onKeyDown.
     */
    public void showLoading(final String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * Shared date and time fields written by fillCurrentTime and by the picker callbacks, then
     * read when building the dialogs and on save.
     */
    public int hour = 0;// 定义时间
    public int minute = 0;
    public int second = 0;

    DatePickerDialog dateDig;// 声明DatePickerDialog的引用
    public int year;// 年
    public int month;// 月
    public int day;// 日

    TimePickerDialog timeDig;// 声明TimePickerDialog的引用
    /** Set once the user picks a date or a time, so Save sends the picked values. */
    boolean timePicked;

    @Override
    public void onClick(View v) {
        // Dispatches every click registered on this activity by view id.
        switch (v.getId()) {
            case R.id.xeyeid0823general_back_btn:
                finish();
                break;
            case R.id.rlxeyeid0823gen_all:
                // Both dialogs exist once setupListeners has run from onCreate.
                dateDig.dismiss();
                timeDig.dismiss();
                break;
            case R.id.btnxeyeid0823general_save:

                // If no load has succeeded, fresh objects are made so the save still has a target
                // to fill and send.
                if(devGenInfo == null)
                {
                    devGenInfo = new  Eye0823DevGeneralInfo();
                }
                if(devSysTime == null)
                {
                    devSysTime = new  Eye0823DevGeneralSysTimeInfo();
                }

                pendingDevGenInfo = devGenInfo;
                devNewSysTime = devSysTime;
                // Unless a picker has set them, fillCurrentTime refreshes the year-to-second fields
                // from the phone clock, so the time written below is the clock at the moment of
                // saving.
                if (!timePicked) {
                    fillCurrentTime();
                }
                devNewSysTime.Hour = hour;
                devNewSysTime.Minute = minute;
                devNewSysTime.Second = second;
                devNewSysTime.Year = year;
                devNewSysTime.Month = month + 1;
                devNewSysTime.Day = day;

                devGenInfo.SystemTime = devNewSysTime;
                // Spinner positions go straight back into the integer fields, the reverse of
                // populateViews.
                devGenInfo.DateFormat = views.sp_date_format.getSelectedItemPosition();
                devGenInfo.Separator= views.date_separator.getSelectedItemPosition();
                devGenInfo.TimeFormat= views.time_format.getSelectedItemPosition();
                devGenInfo.Language= views.language_choose.getSelectedItemPosition();
                devGenInfo.VideoFormat= views.video_type.getSelectedItemPosition();
                devGenInfo.Harddisk = views.while_full.getSelectedItemPosition();
                devGenInfo.BootWizard = views.ckguide.isChecked() ? 1 : 0;
                // The new values are already in devGenInfo, so saveConfig sends exactly what is on
                // screen.
                saveConfig(0);
                break;
            case R.id.btnxeyeid0823general_refresh:
                requestConfig(0);
                break;
            case R.id.edxeyeid0823day_config:
                // edday and time_show have input type NULL, so a click opens a picker instead of a
                // keyboard.
                dateDig.show();
                break;
            case R.id.edxeyeid0823time_show:
                timeDig.show();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_ldev_general_config);
        app = (Eye0823Application) getApplicationContext();
        // The caller passes the node id as the currentId extra; the play node found for it
        // supplies the connection mode and credentials.
        deviceId = this.getIntent().getStringExtra("currentId");
        eyePlayNode = NodeUtils.findPlayNode(app.getPlayNodes(), deviceId);
        devNodeInfo = TDevNodeInfor.changeToTDevNodeInfor(eyePlayNode.mf0823getDeviceId(), eyePlayNode.node.iConnMode);
        // Only the fields for the node's mode are filled; every send checks the same iConnMode, so
        // the other mode's fields are not read.
        if(devNodeInfo.iConnMode == DeviceClient.CONN_MODE_ADDRESS)
        {
            vendorId = devNodeInfo.dwVendorId;
            devAddr = devNodeInfo.pAddress;
            devPort = devNodeInfo.devport;
        }
        else if(devNodeInfo.iConnMode == DeviceClient.CONN_MODE_UMID)
        {
            devId = devNodeInfo.pDevId;
        }
        devUser = devNodeInfo.pDevUser;
        devPwd = devNodeInfo.pDevPwd;


        // Views must be bound before initDefaults starts the first load, because the load result
        // is written into them.
        bindViews();
        initDefaults();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The video type spinner has no case here, so videoTypeText keeps its default label.
        switch (parent.getId()) {
            case R.id.xeyeid0823sp_date_format:
                if (spinnerTouched) {
                    dateFormatText = parent.getItemAtPosition(position).toString();
                }
                break;
            case R.id.spxeyeid0823date_separator:

                if (spinnerTouched) {
                    dateSeparatorText = parent.getItemAtPosition(position).toString();
                }
                break;
            case R.id.spxeyeid0823time_format:
                if (spinnerTouched) {
                    timeFormatText = parent.getItemAtPosition(position).toString();
                }
                break;
            case R.id.spxeyeid0823language_choose:
                if (spinnerTouched) {
                    languageText = parent.getItemAtPosition(position).toString();
                }
                break;
            case R.id.spxeyeid0823while_full:
                if (spinnerTouched) {
                    harddiskFullText = parent.getItemAtPosition(position).toString();
                }
                break;
        }
        // Cleared after every selection, so a later setSelection is not taken for a user pick.
        spinnerTouched = false;

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while loading only closes the dialog; the worker thread keeps running and its
        // result is still handled, which may still close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                ToastHelper.show(DevEye0823GeneralConfig.this, "已取消远程数据获取");
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the spinner handle the touch as usual and open its list.
        spinnerTouched = true;
        return false;
    }

    /**
     * Resets each label to the first entry of its string array, then starts the first load.
     */
    void initDefaults() {
        dateFormatText = getResources().getStringArray(R.array.eyechar0823date_format)[0].toString();
        dateSeparatorText = getResources().getStringArray(R.array.eyechar0823date_separator)[0].toString();
        timeFormatText = getResources().getStringArray(R.array.eyechar0823time_format)[0].toString();
        languageText = getResources().getStringArray(R.array.eyechar0823language_choose)[0].toString();
        videoTypeText = getResources().getStringArray(R.array.eyechar0823video_type)[0].toString();
        harddiskFullText = getResources().getStringArray(R.array.eyechar0823while_full)[0].toString();
        requestConfig(0);

    }
    void dateEdit(){
        views.edday.setInputType(InputType.TYPE_NULL);
        views.edday.setOnClickListener(this);
        // The dialog opens at the year, month and day set by fillCurrentTime just before.
        dateDig = new DatePickerDialog(this,R.style.eyestyle0823MyDatePickerDialogTheme,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {
                // The picker month is zero-based, so the text adds 1 while the stored month stays
                // zero-based.
                timePicked = true;
                DevEye0823GeneralConfig.this.year = year;
                DevEye0823GeneralConfig.this.month = month;
                DevEye0823GeneralConfig.this.day = day;
                views.edday.setText(DevEye0823GeneralConfig.this.year + "/" + (DevEye0823GeneralConfig.this.month + 1) + "/"
                        + DevEye0823GeneralConfig.this.day);

            }
        }, year, month, day);
    }
    void timeEdit(){
        views.time_show.setInputType(InputType.TYPE_NULL);
        views.time_show.setOnClickListener(this);
        // The last argument puts the dialog in 24-hour mode, so hourOfDay runs from 0 to 23.
        timeDig = new TimePickerDialog(this,R.style.eyestyle0823MyDatePickerDialogTheme, new TimePickerDialog.OnTimeSetListener()
        {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute)
            {
                // Seconds are left as they were; only hour and minute come from the dialog.
                timePicked = true;
                hour = hourOfDay;
                DevEye0823GeneralConfig.this.minute = minute;

                views.time_show.setText(hour + ":" + DevEye0823GeneralConfig.this.minute);
            }

        }, hour, minute, true);
    }
}
