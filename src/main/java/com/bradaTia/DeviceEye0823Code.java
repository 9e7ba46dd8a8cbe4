/*
 * Shows and edits the video encoding settings of one device channel, for a main and a sub stream.
 * onCreate reads the channel number and device id from the launching Intent, then calls
 * requestCodeInfo. That method sends a JSON read request on a worker thread and posts the parsed
 * reply to handler, which stores it in codeInfo and redraws it through updateViews. The picker
 * dialogs in onClick change only the in-memory codeInfo fields of the stream chosen by
 * streamIndex. saveCodeInfo then sends every field of both streams back and reports the outcome
 * through the same handler.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.device.DeviceClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bradaTia.database.DevCodeInfoRet;
import com.bradaTia.database.Eye0823DevCodeInfo;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

/**
 * Serves as the click listener for the five setting rows. The save and back buttons have their own
 * anonymous listeners.
 */
public class DeviceEye0823Code extends AppCompatActivity implements View.OnClickListener {
    /**
     * Display-only labels, refreshed as a group by updateViews whenever codeInfo or streamIndex
     * changes.
     */
    private TextView titleView,channelView,streamView,resolutionView,frameView,imageQualityView,audioView;

    private Eye0823Application app;
    private String deviceId;

    private ProgressDialog2 loadingDialog;

    /**
     * Device values are 1-based positions in these arrays, so a value v is shown as entry v-1. All
     * three arrays are loaded in onCreate before anything indexes them.
     */
    String[] resolutionTypes ;
    String[] toggleTypes ;
    String[] qualityTypes ;
    /**
     * Channel sent to the device, from the "iChNo" extra with a default of 0. It is 0-based,
     * because updateViews shows Channel+1.
     */
    private int iChNo;//channel编号

    /**
     * Stays null until the first successful read. Every setting picker except the stream picker
     * does nothing while it is null.
     */
    Eye0823DevCodeInfo codeInfo;
    Activity activity;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage can touch views even though the messages come from worker threads.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // Every reply closes the loading dialog first, whatever its result. what 2 carries the
        // parsed code info and redraws the selected stream. 3 is a failed read, or a save with no
        // reply or no settings read. 4 is a save that succeeded and closes the screen; 5 is a save the device
        // rejected.
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            switch (msg.what) {

                case 0:{
                    finish();
                    break;
                }

                case 2:{
                    // Replaces any edits made so far with the settings the device just reported.
                    codeInfo = (Eye0823DevCodeInfo) msg.obj;
                    // Redraws whichever stream is selected now, not necessarily the main stream.
                    updateViews(streamIndex);
                    break;
                }

                case 3:{//获取参数失败
                    ToastHelper.show(activity,R.string.geteyechar0823_failed);
                    break;
                }

                case 4:{//设置成功
                    ToastHelper.show(activity,R.string.eyechar0823set_ok);
                    finish();
                    break;
                }

                case 5:{//设置失败
                    ToastHelper.show(activity,R.string.eyechar0823set_fail);
                    break;
                }

                default:{
                    break;
                }
            }
        }
    };
    private String deviceName;

    public  final int valueOne = 1;
    public  final int valueTwo = 2;
    public  final int valueThree = 3;
    public  final int valueFour = 4;
    public  final int valueFive = 5;
    public  final int valueSix = 6;
    public  final int valueSeven = 7;
    public  final int valueEight = 8;
    public  final int valueNine = 9;
    public  final int valueTen = 10;
    public  final int valueEleven = 11;
    public  final int valueTwelve = 12;
    public  final int valueThirteen = 13;
    public  final int valueFourteen = 14;

    /**
     * Positions in toggleTypes for the audio flag. indexOne stands for true (enabled) and
     * indexZero for false.
     */
    public  final int indexZero = 0;
    public  final int indexOne = 1;
    public  final int indexTwo = 2;
    public  final int indexThree = 3;
    public  final int indexFour = 4;
    public  final int indexFive = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_ldev_code);
        activity = this;

        Intent intent = getIntent();
        // Read before any request is built, because both the read and the save send this value.
        iChNo = intent.getIntExtra("iChNo",0);

        // Must be filled before the streamView label is set and before the stream picker can show
        // these names.
        streamNames[0] = getString(R.string.eyechar0823maintype);
        streamNames[1] = getString(R.string.eyechar0823subtype);

        resolutionTypes = getResources().getStringArray(R.array.eyechar0823resolution_type);
        toggleTypes = getResources().getStringArray(R.array.eyechar0823toggle);
        qualityTypes = getResources().getStringArray(R.array.eyechar0823quality);

        // Assumes the application object is an Eye0823Application, which supplies the DeviceClient
        // used for every request.
        app = (Eye0823Application) getApplicationContext();
        findViewById(R.id.layoutxeyeid0823m_code_2).setOnClickListener(this);
        findViewById(R.id.layoutxeyeid0823m_code_3).setOnClickListener(this);
        findViewById(R.id.layoutxeyeid0823m_code_4).setOnClickListener(this);
        findViewById(R.id.layoutxeyeid0823m_code_5).setOnClickListener(this);
        findViewById(R.id.layoutxeyeid0823m_code_6).setOnClickListener(this);
        // Save always uses iChNo. It is not tied to whether a read has succeeded; saveCodeInfo
        // checks codeInfo itself.
        findViewById(R.id.btnxeyeid0823_coding_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCodeInfo(iChNo);
            }
        });
        findViewById(R.id.xeyeid0823back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.tvxeyeid0823title);
        channelView = (TextView) findViewById(R.id.tvxeyeid0823ch);
        streamView = (TextView) findViewById(R.id.tvxeyeid0823stream);
        resolutionView = (TextView) findViewById(R.id.tvxeyeid0823resolution);
        frameView = (TextView) findViewById(R.id.tvxeyeid0823frame);
        imageQualityView = (TextView) findViewById(R.id.tvxeyeid0823image_quality);
        audioView = (TextView) findViewById(R.id.tvxeyeid0823audio);

        // streamIndex starts at 0, so the screen first labels the main stream.
        streamView.setText(streamNames[streamIndex]);

        deviceName = getIntent().getStringExtra("deviceName");
        deviceId = getIntent().getStringExtra("currentId");

        // Created before requestCodeInfo, which shows it at once. The handler's first message then
        // dismisses it.
        loadingDialog = new ProgressDialog2(this);
        requestCodeInfo(iChNo);
    }

    /**
     * Reads the current settings of one channel on a background thread. The result comes back as
     * handler message 2 with the parsed Eye0823DevCodeInfo, or as 3 on a null reply, an unparsable
     * reply or a result other than 1. With an empty deviceId no request is made and no message is
     * sent.
     */
    public void requestCodeInfo(final int channel) {

        loadingDialog.show();
        // The device call blocks, so it runs off the main thread. Results return only through
        // handler messages.
        new Thread(){
            @Override
            public void run() {
                if (!TextUtils.isEmpty(deviceId)){
                    DeviceClient player = app.getPlayer();
                    int iChNo = channel;
                    // Builds {"Operation":2,"Request_Type":0,"Value":{"Channel":n}}. Request_Type
                    // 0 reads here, and saveCodeInfo writes with Request_Type 1 under the same
                    // Operation.
                    int Operation = 2;
                    int Request_Type = 0;
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("Operation",Operation);
                    jsonObj.put("Request_Type",Request_Type);

                    JSONObject jsonObj2 = new JSONObject();
                    jsonObj2.put("Channel",iChNo);

                    jsonObj.put("Value",jsonObj2);

                    String inputJson = jsonObj.toString();
                    // Sends the JSON bytes under command code 66051 and waits for the reply bytes.
                    // A null return is handled as a failure.
                    byte[] result = player.sendBytesConnected(deviceId,66051, inputJson.getBytes());
                    if (result !=null){
                        // Trimmed so padding around the reply text does not reach the JSON parser.
                        // The bytes are decoded with the platform default charset.
                        String retJson = new String(result).trim();

                        DevCodeInfoRet ret = null;
                        // A malformed reply throws JSONException, which leaves ret null and falls
                        // through to message 3.
                        try {
                            ret = JSON.parseObject(retJson,DevCodeInfoRet.class);
                        } catch (JSONException e) {
                        }
                        // Only result 1 counts as success. ret.value travels as msg.obj and
                        // becomes codeInfo on the main thread.
                        if (ret!=null&& ret.result == 1){
                            handler.sendMessage(Message.obtain(handler, 2, ret.value));
                        }else {
                            handler.sendEmptyMessage(3);
                        }
                    }else {
                        handler.sendEmptyMessage(3);
                    }
                }
                // The thread was created without a Runnable, so Thread.run does nothing here.
                super.run();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layoutxeyeid0823m_code_2:{//码流
                // Switching streams sends nothing to the device. It only changes which half of
                // codeInfo later pickers and updateViews use.
                new AlertDialog.Builder(this,3).setSingleChoiceItems(streamNames, streamIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int option) {
                        streamIndex = option;
                        updateViews(streamIndex);
                        dialog.dismiss();
                    }
                }).show();
                break;
            }
            case R.id.layoutxeyeid0823m_code_3:{//分辨率
                if (codeInfo!=null){
                    // The sub-stream branch below is nested inside this check, so the sub-stream
                    // resolution picker also needs M_Resolution_List to be non-null.
                    if (codeInfo.M_Resolution_List!=null){
                        if (streamIndex == 0){
                            // Lists only the resolutions the device reports for the main stream.
                            // For example, M_Resolution_List {1,3} gives the labels
                            // resolutionTypes[0] and resolutionTypes[2].
                            String[] loc_resolutionTypes = new String[codeInfo.M_Resolution_List.length];
                            for (int i=0; i<codeInfo.M_Resolution_List.length;i++){
                                loc_resolutionTypes[i] = resolutionTypes[codeInfo.M_Resolution_List[i]-1];
                            }
                            // Finds where the current resolution sits in the shorter list by
                            // comparing labels. With M_Video_Resolution 3 and the list above, the
                            // match is at position 1. If nothing matches, the first entry stays
                            // preselected.
                            int index = 0;
                            for (int i=0; i<loc_resolutionTypes.length; i++){
                                if (loc_resolutionTypes[i].equals(resolutionTypes[codeInfo.M_Video_Resolution - 1])){
                                    index = i;
                                    break;
                                }
                            }

                            final String[] finalLoc_resolutionTypes = loc_resolutionTypes;
                            new AlertDialog.Builder(this).setSingleChoiceItems(loc_resolutionTypes, index, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int option) {
                                    // Turns the chosen label back into a 1-based device value by
                                    // searching the full array. Choosing position 1 above finds
                                    // resolutionTypes[2] at i=2 and stores 3. If two labels are
                                    // equal, the first one wins.
                                    for (int i = 0;i<resolutionTypes.length;i++){
                                        if (finalLoc_resolutionTypes[option].equals(resolutionTypes[i])){

                                            if (streamIndex == 0){
                                                codeInfo.M_Video_Resolution = i+1;
                                            }else {
                                                codeInfo.S_Video_Resolution = i+1;
                                            }
                                            break;
                                        }
                                    }
                                    // Redraws so the new value appears even though nothing has
                                    // been saved yet.
                                    updateViews(streamIndex);
                                    dialog.dismiss();
                                }
                            }).show();
                        }else if (codeInfo.S_Resolution_List!=null){
                            // The same mapping for the sub stream, using S_Resolution_List. This
                            // branch is skipped while that list is null.
                            String[] loc_resolutionTypes = new String[codeInfo.S_Resolution_List.length];
                            for (int i=0; i<codeInfo.S_Resolution_List.length;i++){
                                loc_resolutionTypes[i] = resolutionTypes[codeInfo.S_Resolution_List[i]-1];
                            }
                            int index = 0;
                            for (int i=0; i<loc_resolutionTypes.length; i++){
                                if (loc_resolutionTypes[i].equals(resolutionTypes[codeInfo.S_Video_Resolution - 1])){
                                    index = i;
                                    break;
                                }
                            }

                            final String[] finalLoc_resolutionTypes = loc_resolutionTypes;
                            new AlertDialog.Builder(this).setSingleChoiceItems(loc_resolutionTypes, index, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int option) {
                                    for (int i = 0;i<resolutionTypes.length;i++){
                                        if (finalLoc_resolutionTypes[option].equals(resolutionTypes[i])){

                                            if (streamIndex == 0){
                                                codeInfo.M_Video_Resolution = i+1;
                                            }else {
                                                codeInfo.S_Video_Resolution = i+1;
                                            }
                                            break;
                                        }
                                    }
                                    updateViews(streamIndex);
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                }
                break;
            }

            case R.id.layoutxeyeid0823m_code_4:{//帧率
                if (codeInfo!=null){
                    // Offers frame rates 1 to 25 as text. A stored rate r preselects position r-1,
                    // so rate 15 highlights position 14.
                    String[] frameRates = new String[25];
                    for (int i = 0;i<25;i++){
                        frameRates[i] = String.valueOf(i+1);
                    }
                    int index = 0;

                    if (streamIndex == 0){
                        index = codeInfo.M_Video_FrameRate-1;
                    }else {
                        index = codeInfo.S_Video_FrameRate-1;
                    }

                    new AlertDialog.Builder(this).setSingleChoiceItems(frameRates, index, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int option) {
                            if (streamIndex == 0){
                                // Converts the 0-based choice back to a rate: position 14 stores
                                // 15.
                                codeInfo.M_Video_FrameRate = option+1;
                            }else {
                                codeInfo.S_Video_FrameRate = option+1;
                            }
                            updateViews(streamIndex);
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
            }

            case R.id.layoutxeyeid0823m_code_5:{//画质
                if (codeInfo!=null){
                    // Quality uses the same 1-based mapping as resolution, but the full
                    // qualityTypes list is offered rather than a device-supplied subset.
                    int index = 0;

                    if (streamIndex == 0){
                        index = codeInfo.M_Video_Quality -1;
                    }else {
                        index = codeInfo.S_Video_Quality-1;
                    }

                    new AlertDialog.Builder(this).setSingleChoiceItems(qualityTypes, index, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int option) {
                            if (streamIndex == 0){
                                codeInfo.M_Video_Quality = option+1;
                            }else {
                                codeInfo.S_Video_Quality = option+1;
                            }
                            updateViews(streamIndex);
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
            }

            case R.id.layoutxeyeid0823m_code_6:{//允许音频

                if (codeInfo!=null){
                    int index = 0;
                    if (streamIndex == 0){
                        // Audio is stored as a boolean. It is mapped to a toggleTypes position so
                        // the dialog can preselect it.
                        index = codeInfo.M_Audio_Enable ? indexOne: indexZero;
                    }else {
                        index = codeInfo.S_Audio_Enable? indexOne: indexZero;
                    }

                    new AlertDialog.Builder(this).setSingleChoiceItems(toggleTypes, index, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int option) {
                            if (streamIndex == 0){
                                // Position 1 sets enabled, and any other choice sets disabled.
                                codeInfo.M_Audio_Enable = option == indexOne ? true:false;
                            }else {
                                codeInfo.S_Audio_Enable = option == indexOne ? true:false;
                            }
                            updateViews(streamIndex);
                            dialog.dismiss();
                        }
                    }).show();
                }
                break;
            }

            default:{
                break;
            }
        }
    }

    /**
     * The labels for stream 0 (main) and stream 1 (sub). streamIndex is also the position in this
     * array that the stream picker preselects.
     */
    String[] streamNames = new String[2];
    int streamIndex = 0;//主码流

    /**
     * Shows the settings of one stream: 0 selects the M_ fields and any other value the S_ fields.
     * The stream label is updated even while codeInfo is null. Channel 0 is shown as "1".
     */
    void updateViews(int streamType){
        streamView.setText(streamNames[streamType]);
        if (codeInfo!=null){
            channelView.setText((codeInfo.Channel+1)+"");
            if (streamType == 0){
                // Each stored value is 1-based, so M_Video_Resolution 2 displays
                // resolutionTypes[1].
                resolutionView.setText(resolutionTypes[codeInfo.M_Video_Resolution-1]);
                frameView.setText(codeInfo.M_Video_FrameRate+"");
                imageQualityView.setText(qualityTypes[codeInfo.M_Video_Quality-1]);
                audioView.setText(toggleTypes[codeInfo.M_Audio_Enable?indexOne:indexZero]);
            }else {
                resolutionView.setText(resolutionTypes[codeInfo.S_Video_Resolution-1]);
                frameView.setText(codeInfo.S_Video_FrameRate+"");
                imageQualityView.setText(qualityTypes[codeInfo.S_Video_Quality-1]);
                audioView.setText(toggleTypes[codeInfo.S_Audio_Enable?indexOne:indexZero]);
            }
        }
    }

    /**
     * Writes the edited settings back with Request_Type 1, on a background thread. The channel
     * comes from iChNo, not from the parameter. Both streams are always sent together. Nothing is
     * sent while codeInfo is null or deviceId is empty. A null codeInfo is reported as what 3; an
     * empty deviceId sends no message to handler.
     */
    public void saveCodeInfo(int channel) {
        loadingDialog.show();
        new Thread(){
            @Override
            public void run() {
                if (!TextUtils.isEmpty(deviceId)){
                    if (codeInfo!=null){
                        DeviceClient player = app.getPlayer();
                        // Reads the activity field on purpose. The local copy shadows it, and the
                        // channel parameter of this method is not used.
                        int iChNo = DeviceEye0823Code.this.iChNo;
                        int Operation = 2;
                        // Request_Type 1 writes. The Value object carries Channel plus all eight
                        // stream fields, so both streams are written together, whatever stream was
                        // being edited.
                        int Request_Type = 1;
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("Operation",Operation);
                        jsonObj.put("Request_Type",Request_Type);

                        JSONObject jsonObj2 = new JSONObject();
                        jsonObj2.put("Channel",iChNo);

                        jsonObj2.put("M_Audio_Enable",codeInfo.M_Audio_Enable);
                        jsonObj2.put("M_Video_FrameRate",codeInfo.M_Video_FrameRate);
                        jsonObj2.put("M_Video_Quality",codeInfo.M_Video_Quality);
                        jsonObj2.put("M_Video_Resolution",codeInfo.M_Video_Resolution);
                        jsonObj2.put("S_Audio_Enable",codeInfo.S_Audio_Enable);
                        jsonObj2.put("S_Video_FrameRate",codeInfo.S_Video_FrameRate);
                        jsonObj2.put("S_Video_Quality",codeInfo.S_Video_Quality);
                        jsonObj2.put("S_Video_Resolution",codeInfo.S_Video_Resolution);

                        jsonObj.put("Value",jsonObj2);

                        String inputJson = jsonObj.toString();
                        // Uses the same command code and call as the read. This thread reads
                        // codeInfo while the main thread may still be changing it through the
                        // pickers.
                        byte[] result = player.sendBytesConnected(deviceId,66051, inputJson.getBytes());
                        if (result !=null){
                            String retJson = new String(result).trim();

                            DevCodeInfoRet ret = null;
                            try {
                                ret = JSON.parseObject(retJson,DevCodeInfoRet.class);
                            } catch (JSONException e) {
                            }
                            // The reply is parsed as DevCodeInfoRet, but only its result field is
                            // checked. Result 1 gives message 4, which closes the screen; anything
                            // else gives 5.
                            if (ret!=null&& ret.result == 1){
                                handler.sendEmptyMessage(4);
                            }else {
                                handler.sendEmptyMessage(5);
                            }
                        }else {
                            handler.sendEmptyMessage(3);
                        }
                    }else {
                        handler.sendEmptyMessage(3);
                    }
                }
                // Same as in requestCodeInfo: no Runnable was given, so this call has no effect.
                super.run();
            }
        }.start();
    }
}
