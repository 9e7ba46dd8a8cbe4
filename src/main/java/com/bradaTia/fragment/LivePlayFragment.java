/*
 * Runs a live-video screen that shows several device feeds in one Eye0823PlayLayout and turns
 * toolbar clicks into calls on that layout: page split, stream quality, PTZ, push-to-talk, alarm
 * output, record, snapshot and stop. Callers fill nodeList through setNodeList or addNode, then
 * call reloadNodes or playCurrentNode, and the layout reports canvas state back through
 * PlayStateListener and the canvas-select listener. Device queries use AsyncHelper.sendDevRequest
 * on the handle of the selected canvas and answer on handler, with loadingDialog shown meanwhile
 * and toasts on failure. The lifecycle methods schedule the layout's refresh, onStop saves the
 * layout's node list to a file, and an expiry check sent over WebSocketManager may show a renewal
 * dialog that can be silenced for the rest of the day.
 */
package com.bradaTia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.device.DeviceClient;
import app.log.LogUtil;
import com.Player.Core.CoustomFun.Entity.DevResponse;
import com.Player.Source.DevInfo;
import com.Player.Source.TAlarmSetInfor;
import com.Player.web.response.ResponseNewBaseDictionary;
import com.Player.web.websocket.WebSocketManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradaTia.AddEye0823ToPlayBack;
import com.bradaTia.Eye0823Application;
import com.bradaTia.NativeEye0823Setting;
import com.bradaTia.StreamEye0823Select;
import com.bradaTia.UserEye0823Login;
import com.bradaTia.apptools.AppPrefs;
import com.bradaTia.apptools.AsyncHelper;
import com.bradaTia.apptools.DensityUtils;
import com.bradaTia.apptools.ImageUtils;
import com.bradaTia.apptools.PtzPanelController;
import com.bradaTia.apptools.QrCodeHelper;
import com.bradaTia.apptools.SharedPrefHelper;
import com.bradaTia.cloudtools.Eye0823PayYunServiceActivity;
import com.bradaTia.dataadapter.AlarmChannelAdapter;
import com.bradaTia.database.CanvasCallback;
import com.bradaTia.database.CanvasView;
import com.bradaTia.database.Disposable;
import com.bradaTia.database.Eye0823NodeMemory;
import com.bradaTia.database.Eye0823PlayLayout;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.IntPairListener;
import com.bradaTia.database.PlayStateCallback;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.database.json.Eye0823AlarmOutput;
import com.bradaTia.database.json.Eye0823AlarmOutputSetting;
import com.bradaTia.database.json.Eye0823DevAbilityLevel;
import com.bradaTia.database.json.Eye0823ReqDevAbilityLevel;
import com.bradaTia.newui.AlarmPopupDialog;
import com.bradaTia.newui.SelectorDialogFragment;
import com.bradaTia.newui.component.Eye0823PageIndicatorView;
import com.bradaTia.newui.component.ProgressDialog2;
import com.bradaTia.newui.component.TextConfirmDialog;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import com.xvappeye.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class LivePlayFragment extends androidx.fragment.app.Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Control codes passed as the first argument of playLayout.sendCurrentControl; on release the
     * code 0 (PTZ_NONE) is sent with speed 0.
     */
    public static final byte PTZ_NONE = 0;
    public static final byte PTZ_LEFT = 11;
    public static final byte PTZ_RIGHT = 12;
    public static final byte PTZ_UP = 9;
    public static final byte PTZ_DOWN = 10;
    public static final byte PTZ_LEFT_UP = 35;
    public static final byte PTZ_RIGHT_UP = 36;
    public static final byte PTZ_LEFT_DOWN = 37;
    public static final byte PTZ_RIGHT_DOWN = 38;
    public static final byte PTZ_APERTURE_SUB = 6;
    public static final byte PTZ_APERTURE_ADD = 5;
    public static final byte PTZ_FOCUS_ADD = 7;
    public static final byte PTZ_FOCUS_SUB = 8;
    public static final byte PTZ_PRESET_SET = 13;
    public static final byte PTZ_PRESET_CALL= 14;
    /**
     * Preferences key for the saved split count; saveRowTotal writes 1, 4, 9 or 16 into it, and
     * initPlayLayout reads it back with DEFAULT_ROW_TOTAL (4) when nothing is stored.
     */
    private static final String VIDEO_ROW_TOTAL_KEY = "VIDEO_ROW_TOTAL";
    public static final int DEFAULT_ROW_TOTAL = 4;

    /**
     * Static, so the value is shared by every instance of the fragment; onCreate sets it from
     * ImageUtils.checkPermission and the talk click sets it to 1 once a runtime request is
     * granted; a talk click opens the panel on 1, starts a request on 0, and shows a note on any
     * other value.
     */
    private static int recordAudioPermission = -2; // -2: not checked yet, 0: can be requested, 1: granted

    /**
     * Static flag written only by updateOrientation and passed on to playLayout.setmf0823isLand.
     */
    public static boolean isLandscape;

    /**
     * Single characters that switchStreamType writes into connParams right after "DevStreamNo=";
     * streamType 0 picks STREAM_MAIN and any other value picks STREAM_SUB.
     */
    private static final String STREAM_MAIN = "0";
    private static final String STREAM_SUB = "1";
    /**
     * Static copy of the most recent state reported to PlayStateListener.onStateChanged.
     */
    public static int playState=0;// To mark the play state

    private ImageButton talkButton;
    private Button menuButton;
    private ImageButton alarmOutputButton;
    private Button addPlaybackButton;
    private RecyclerView recyclerView;
    ImageButton snapButton;
    private AlarmChannelAdapter channelAdapter;
    ImageButton ptzButton;
    private AlarmPopupDialog alarmPopup;
    CheckBox recordCheckBox;
    private View closeView;
    private DrawerLayout drawerLayout;
    private View openView;
    public Eye0823PlayLayout playLayout;
    private View autoView;
    Activity activity;
    ProgressDialog2 loadingDialog;
    private SharedPreferences preferences;
    LayoutInflater layoutInflater;
    /**
     * Channel list last read from the device; requestAlarmOutputSetting sets it to null before
     * each read and it stays null after a failed read, and setAlarmOutput returns at once while it
     * is null.
     */
    private Eye0823AlarmOutput.ValueBean alarmOutputValue;
    ViewGroup container;
    private Eye0823PlayNode currentNode;
    /**
     * Talk mode picked in showTalkModeDialog (0 local, 1 radio, 2 front end) and passed to
     * playLayout.setAllPtz.
     */
    private int talkType;
    private Button downButton;
    private Button upButton;
    private Button rightButton;
    /**
     * True after stop-all has stopped every canvas, so the next stop-all click resumes instead; it
     * is cleared by resetStopAllButton and whenever a canvas reports a state other than 0 or 4.
     */
    private boolean isStopAllPaused;
    private Button leftButton;
    private Button leftDownButton;
    PtzPanelController ptzController;
    private Button leftUpButton;
    Eye0823NodeMemory nodeMemory;
    private Button rightUpButton;
    private Button rightDownButton;
    private Button focusAddButton;
    private Button focusSubButton;
    private Button apertureAddButton;
    private Button apertureSubButton;
    private Button hideMenuButton;
    /**
     * Speed sent with directional PTZ codes; re-read from preferences on every onResume with 3 as
     * the default.
     */
    private int progressLength;
    TextView stateTextView;
    TextView subStateTextView;
    TextView titleTextView;
    public Eye0823Application app;
    private Activity hostActivity;
    public boolean isRunning;
    TAlarmSetInfor alarmSetInfo;
    private String mainTitle;
    private ImageButton streamButton;
    Eye0823PageIndicatorView pageIndicator;
    RadioGroup pageIndicatorGroup;
    RadioGroup streamGroup, ptzGroup;
    private View rootView,  titleLayout;
    View  alarmOutputLayout;
    private View menuLayout;
    RadioButton pageOneRadio;
    private View includeInfoLayout;
    RadioButton pageFourRadio;
    private ImageButton soundButton;
    RadioButton pageNineRadio;
    private ImageButton cloudTalkButton;
    RadioButton pageSixteenRadio;
    private ImageButton cloudStopButton;
    RadioButton qualityHighRadio;
    private ImageButton cloudStopAllButton;
    RadioButton qualityClearRadio;
    final String logTag = "FgPlay--->";
    private boolean isInited = false;
    public boolean isPaused =false;
    /**
     * Holds the streamType argument of addNode or setNodeList; reloadNodes passes it to initAsync
     * and playCurrentNode passes it to setNodeAtCurrent.
     */
    public int startIndex = -1;
    public int initialPage = 0;
    /**
     * Devices to play; several callbacks read nodeList.get(playLayout.selectedIndex), so the list
     * must have an entry at the selected canvas index when they run.
     */
    private List<Eye0823PlayNode> nodeList =new ArrayList<>(16);
    private byte[] ptzCodes = new byte[]{PTZ_UP,PTZ_DOWN,PTZ_LEFT,PTZ_RIGHT,PTZ_APERTURE_SUB,PTZ_APERTURE_ADD,PTZ_FOCUS_ADD,PTZ_FOCUS_SUB,PTZ_PRESET_SET,PTZ_PRESET_CALL};
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment; every sendDevRequest call here passes it so that callbacks touch views on that
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Parent id of the node on the selected canvas as last seen by onStateChanged; a change
     * triggers a new alarm output read while that panel is open.
     */
    private String parentId = "";
    volatile boolean isActive = true;

    public LivePlayFragment() {
    }
    @SuppressLint("HandlerLeak")
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onRefresh();
            super.handleMessage(msg);
        }

    };

    /**
     * Masks out the screen-size bits of screenLayout and compares them with
     * SCREENLAYOUT_SIZE_LARGE, so both large and xlarge screens return true; updateOrientation
     * uses this to keep the menus visible in landscape.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void onRefresh() {

    }


    // Hide or open the control Panel
    private boolean isMenuHiddenFlag = false;


    /**
     * Runs a version check task for the device that is currently connected.
     */
    private void fetchDeviceInfo() {
        // Does nothing if the current canvas is not connected; otherwise shows loadingDialog and
        // runs VersionCheckTask with a fresh DevInfo and DeviceClient, and any exception raised
        // here is only printed.
        try {
            if (!playLayout.isCurrentConnected()) {
                return;
            }

            final DevInfo devInfo = new DevInfo();
            final DeviceClient deviceClient = new DeviceClient();
            loadingDialog.show();
            AsyncHelper.runAsync(new VersionCheckTask(this, deviceClient, devInfo));

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * On ACTION_DOWN sends the code with progressLength as the speed; on ACTION_UP sends (0, 0) to
     * end the motion; any other action sends nothing.
     */
    private void ptzControl(int action, byte code) {
        if (action == MotionEvent.ACTION_DOWN) {
            if (code == PTZ_DOWN || code == PTZ_UP || code == PTZ_LEFT || code == PTZ_RIGHT || code == PTZ_LEFT_UP || code == PTZ_RIGHT_UP || code == PTZ_LEFT_DOWN || code == PTZ_RIGHT_DOWN) {
                playLayout.sendCurrentControl(code, progressLength);

            } else {
                playLayout.sendCurrentControl(code, progressLength);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            playLayout.sendCurrentControl(0, 0);
        }
    }

    /**
     * Presses swap in the selected background and send the code: the eight direction codes go with
     * progressLength, while the focus and aperture codes go with a fixed 2. ACTION_UP and
     * ACTION_CANCEL both restore the normal background and send (0, 0), so a finger that slides
     * off the button still stops the motion.
     */
    private void setPtzButtonState(View btnView, int btnNormal, int btnSelected, int action, byte code) {

        if (action == MotionEvent.ACTION_DOWN) {
            btnView.setBackgroundResource(btnSelected);

            if (code == PTZ_DOWN || code == PTZ_UP || code == PTZ_LEFT || code == PTZ_RIGHT || code == PTZ_LEFT_UP || code == PTZ_RIGHT_UP || code == PTZ_LEFT_DOWN || code == PTZ_RIGHT_DOWN) {
                playLayout.sendCurrentControl(code, progressLength);

            } else {
                playLayout.sendCurrentControl(code, 2);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            btnView.setBackgroundResource(btnNormal);
            playLayout.sendCurrentControl(0, 0);
        }

    }

    /*Request for the alarm output data*/
    private void requestAlarmOutputSetting() {
        // Clearing first means the item popups and setAlarmOutput see no stale channels while the
        // read is in flight or after it fails.
        alarmOutputValue = null;// Clear the data temporarily
        loadingDialog.show();
        final Eye0823AlarmOutput baseReqCommand=new Eye0823AlarmOutput();
        // setAlarmOutput sends this same operation number with Request_Type 1 to write one
        // channel.
        baseReqCommand.setOperation(105);
        baseReqCommand.setRequest_Type(0);// 0: get data, 1: set data
        Eye0823AlarmOutput.ValueBean valueBean=new Eye0823AlarmOutput.ValueBean();
        List<Eye0823AlarmOutput.ValueBean.ChannelsBean> channels=new ArrayList<>();
        valueBean.setChannels(channels);
        baseReqCommand.setValue(valueBean);


        LogUtil.logDebug("getAlarmOutputSetting: "+ playLayout.canvasViews[playLayout.selectedIndex].handle);

        // The request targets the handle of the selected canvas, so selectedIndex must be a valid
        // index into canvasViews; both callbacks run on handler.
        AsyncHelper.sendDevRequest(playLayout.canvasViews[playLayout.selectedIndex].handle, baseReqCommand.toBytes(), handler, new Disposable.Callback<DevResponse, Integer>() {
            @Override
            public void onError(Integer value) {
                // Empties the list so channels from an earlier device are not shown, and hands the
                // Integer error value to ToastHelper.show.
                channelAdapter.setNewData(new ArrayList<Eye0823AlarmOutput.ValueBean.ChannelsBean>());
                loadingDialog.dismiss();
                ToastHelper.show(hostActivity, value);

            }
            @Override
            public void onSuccess(DevResponse value) {
                loadingDialog.dismiss();
                LogUtil.logDebug("baseReqCommand" + value.responseJson + "   " +value.ret);
                Eye0823AlarmOutput baseReqCommandOut = JSON.parseObject(value.responseJson, Eye0823AlarmOutput.class);

                // Only a result of 1 stores the value; any other result leaves alarmOutputValue
                // null, because it was cleared above, and so leads to the failure toast below.
                if (baseReqCommandOut.getResult() == 1) {
                    alarmOutputValue = baseReqCommandOut.getValue();

                }
                if (alarmOutputValue == null) {
                    ToastHelper.show(hostActivity, R.string.connect_eyechar0823fail);
                } else {
                    // The adapter is refreshed only while the RecyclerView exists; the data is
                    // still kept in alarmOutputValue either way.
                    if (recyclerView != null)
                        channelAdapter.setNewData(alarmOutputValue.getChannels());
                }
            }
        });

    }

    /**
     * Queries the device ability level and offers the supported talk modes
     */
    final void requestDevAbilityLevel() {
        // Reads the ability level of the device on the selected canvas; on result 1 it hands the
        // three per-channel talk lists and the selected node's channel number to
        // showTalkModeDialog, and on any error or other result it shows a toast and calls
        // resetControlButtons.
        loadingDialog.show();
        final Eye0823ReqDevAbilityLevel baseReqCommand=new Eye0823ReqDevAbilityLevel();
        baseReqCommand.setOperation(109);
        baseReqCommand.setRequest_Type(0);// 0: get data, 1: set data

        LogUtil.logDebug("getDevAbilityLevel: "+ playLayout.canvasViews[playLayout.selectedIndex].handle);

        AsyncHelper.sendDevRequest(playLayout.canvasViews[playLayout.selectedIndex].handle, baseReqCommand.toBytes(), handler, new Disposable.Callback<DevResponse, Integer>() {
            @Override
            public void onError(Integer value) {
                loadingDialog.dismiss();
                ToastHelper.show(hostActivity, value);
                resetControlButtons();
            }

            @Override
            public void onSuccess(DevResponse value) {
                loadingDialog.dismiss();
                LogUtil.logDebug("getDevAbilityLevel" + value.responseJson + "   " +value.ret);
                Eye0823DevAbilityLevel baseReqCommandOut = JSON.parseObject(value.responseJson, Eye0823DevAbilityLevel.class);

                if (baseReqCommandOut.getResult() == 1) {
                    List<Integer> talkLocal=baseReqCommandOut.getValue().getTalk_Local();
                    List<Integer> talkRadia=baseReqCommandOut.getValue().getTalk_Radio();
                    List<Integer> talkFrontEnd=baseReqCommandOut.getValue().getTalk_Front_End();
                    // showTalkModeDialog indexes each list by this channel number, so entry N
                    // describes channel N.
                    showTalkModeDialog(nodeList.get(playLayout.selectedIndex).mf0823dev_ch_no,talkLocal,talkRadia,talkFrontEnd);

                } else {
                    ToastHelper.show(hostActivity, R.string.connect_eyechar0823fail);
                    resetControlButtons();
                }
            }
        });
    }


    //初始化
    private void initView(LayoutInflater inflater, ViewGroup container) {
        // Runs once, from onCreateView while rootView is still null; it binds every view, sends
        // most clicks to onClick, gives talkButton a touch listener for press-and-hold, and ends
        // with initPlayLayout, which needs rootView to be inflated first.
        rootView = inflater.inflate(R.layout.lay_eye0823_fragment_play_new, container, false);
        titleTextView = (TextView) rootView.findViewById(R.id.tvxeyeid0823title);
        titleLayout = rootView.findViewById(R.id.xeyeid0823title_layout);
        menuButton = (Button) rootView.findViewById(R.id.xeyeid0823menu_btn);
        // Starts the endless shake animation on the menu button as soon as it is bound.
        startShakeAnimation(menuButton);
        addPlaybackButton=(Button)rootView.findViewById(R.id.menuxeyeid0823btn1);
        hideMenuButton=(Button)rootView.findViewById(R.id.btnxeyeid0823hide_menu);
        stateTextView = (TextView) rootView.findViewById(R.id.xeyeid0823tvState);
        subStateTextView = (TextView) rootView.findViewById(R.id.xeyeid0823tvState1);
        menuButton.setOnClickListener(this);
        addPlaybackButton.setOnClickListener(this);
        hideMenuButton.setOnClickListener(this);
        includeInfoLayout = rootView.findViewById(R.id.rlxeyeid0823include_info);
        menuLayout = rootView.findViewById(R.id.menuxeyeid0823layout);
        snapButton = (ImageButton) rootView.findViewById(R.id.btnxeyeid0823snap);
        recordCheckBox = (CheckBox) rootView.findViewById(R.id.btnxeyeid0823record);
        ptzButton = (ImageButton) rootView.findViewById(R.id.playviewxeyeid0823cloud_ptz);
        cloudStopButton = (ImageButton) rootView.findViewById(R.id.xeyeid0823playview_cloud_stop);
        cloudStopAllButton = (ImageButton) rootView.findViewById(R.id.playviewxeyeid0823cloud_stop_all);
        soundButton = (ImageButton) rootView.findViewById(R.id.playviewxeyeid0823cloud_sound);
        alarmOutputButton = (ImageButton) rootView.findViewById(R.id.playviewxeyeid0823alarm_output);
        cloudTalkButton = (ImageButton) rootView.findViewById(R.id.playviewxeyeid0823cloud_talk);
        streamButton = (ImageButton) rootView.findViewById(R.id.playviewxeyeid0823cloud_stream);
        talkButton = (ImageButton) rootView.findViewById(R.id.xeyeid0823talk);
        ptzGroup = (RadioGroup) rootView.findViewById(R.id.xeyeid0823layoutPTZ);
        alarmOutputLayout = rootView.findViewById(R.id.xeyeid0823layoutAlarmOutput);
        streamGroup = (RadioGroup) rootView.findViewById(R.id.xeyeid0823layoutStream);
        pageIndicatorGroup = (RadioGroup) rootView.findViewById(R.id.xeyeid0823layoutpageindicator);
        pageOneRadio = (RadioButton) rootView.findViewById(R.id.liveviewxeyeid0823page_one_img);
        pageFourRadio = (RadioButton) rootView.findViewById(R.id.liveviewxeyeid0823page_four_img);
        pageNineRadio = (RadioButton) rootView.findViewById(R.id.liveviewxeyeid0823page_nine_img);
        pageSixteenRadio = (RadioButton) rootView.findViewById(R.id.liveviewxeyeid0823page_sixteen_img);
        qualityHighRadio = (RadioButton) rootView.findViewById(R.id.xeyeid0823quality_high);
        qualityClearRadio = (RadioButton) rootView.findViewById(R.id.xeyeid0823quality_clear);
        qualityHighRadio.setOnClickListener(this);
        qualityClearRadio.setOnClickListener(this);
        pageOneRadio.setOnClickListener(this);
        pageFourRadio.setOnClickListener(this);
        pageNineRadio.setOnClickListener(this);
        pageSixteenRadio.setOnClickListener(this);
        pageIndicatorGroup.setOnCheckedChangeListener(this);
        // Touch rather than click so that pressing turns PPT on and releasing or cancelling turns
        // it off.
        talkButton.setOnTouchListener(new PtzTouchListener());
        cloudStopButton.setOnClickListener(this);
        cloudStopAllButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        alarmOutputButton.setOnClickListener(this);
        cloudTalkButton.setOnClickListener(this);
        snapButton.setOnClickListener(this);
        ptzButton.setOnClickListener(this);
        recordCheckBox.setOnClickListener(this);
        streamButton.setOnClickListener(this);
        // A long press opens the stream picker with the current stream type under request code
        // 4661; onActivityResult then simulates a click on the matching quality radio.
        streamButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {// the stream picked on a screen of its own
                // The stream picked on a screen of its own is delivered back to this fragment's
                // onActivityResult because the fragment starts the activity.
                startActivityForResult(new Intent(hostActivity, StreamEye0823Select.class).putExtra("stream", playLayout.getStreamType()), 4661);
                return true;
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.xeyeid0823recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 0 is LinearLayoutManager.HORIZONTAL, so the alarm channels scroll sideways.
        layoutManager.setOrientation(0);
        recyclerView.setLayoutManager(layoutManager);
        channelAdapter = new AlarmChannelAdapter(R.layout.lay_eye0823_item_alarm_out_put);
        channelAdapter.bindToRecyclerView(recyclerView);
        // A tap opens a bubble popup above the tapped item with close, open and auto choices; the
        // adapter position is used as the channel number for both setAlarmOutput and the state
        // highlight.
        channelAdapter.setOnItemClickListener(new app.recycler.adapter.base.core.BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(app.recycler.adapter.base.core.BaseListAdapter adapter1, View view1, final int position) {
                BubbleLayout bubbleLayout = new BubbleLayout(getActivity());
                bubbleLayout.setBubbleColor(getResources().getColor(R.color.black_eyec0823alpha_192));
                bubbleLayout.setShadowColor(0);
                bubbleLayout.setLookLength(DensityUtils.dpToPx(getActivity(), 20.0F));
                bubbleLayout.setLookWidth(DensityUtils.dpToPx(getActivity(), 16.0F));
                bubbleLayout.setBubbleRadius(DensityUtils.dpToPx(getActivity(), 6.0F));
                alarmPopup = (AlarmPopupDialog) new AlarmPopupDialog(getActivity(), R.layout.lay_eye0823_layout_alarm).setPosition(BubbleDialog.Position.TOP).setBubbleLayout(bubbleLayout).setClickedView(view1);
                alarmPopup.setListener(new AlarmPopupDialog.OnBubbleItemClickListener() {
                    @Override
                    public void onItemClick(int viewId) {
                        alarmPopup.dismiss();
                        switch (viewId) {
                            case R.id.mvxeyeid0823close2:
                                // Popup choices map to enable values close 0, open 2 and auto 1,
                                // the same codes used by the highlight loop below.
                                setAlarmOutput(position, 0);
                                break;
                            case R.id.mvxeyeid0823open:
                                setAlarmOutput(position, 2);
                                break;
                            case R.id.mvxeyeid0823auto:
                                setAlarmOutput(position, 1);
                                break;
                        }

                    }
                });
                alarmPopup.bindClickIds(R.id.mvxeyeid0823close2, R.id.mvxeyeid0823open, R.id.mvxeyeid0823auto);
                alarmPopup.show();
                // The three option views are looked up after show so the current state can be
                // marked on them.
                closeView = alarmPopup.findViewById(R.id.mvxeyeid0823close2);
                openView = alarmPopup.findViewById(R.id.mvxeyeid0823open);
                autoView = alarmPopup.findViewById(R.id.mvxeyeid0823auto);
                // Without channel data the popup is still shown, but with no option marked.
                if (alarmOutputValue == null) {
                    return;
                }
                for (Eye0823AlarmOutput.ValueBean.ChannelsBean channelsBean : alarmOutputValue.getChannels()) {  // Enable 1 is Auto, 2 is Open, and 0 is Close

                    // Matches by channel number against the adapter position; for example a
                    // channel 2 entry with enable 1 at position 2 marks the auto option.
                    if (channelsBean.getChannel() == position) {
                        switch (channelsBean.getEnable()) {
                            case 0:
                                closeView.setActivated(true);
                                break;
                            case 1:
                                autoView.setActivated(true);
                                break;
                            case 2:
                                openView.setActivated(true);
                                break;
                        }
                    }
                }
            }
        });
        initPlayLayout();

    }

    // reset the control buttons and hide their panels
    final void resetControlButtons() {
        // Restores the default look: every panel icon unselected, the PTZ, alarm and stream panels
        // and the talk button hidden, and the page indicator shown; it runs on canvas selection
        // change, on talk or ability failures, and when an open panel is closed.
        cloudTalkButton.setImageResource(R.drawable.playview_cloud_talkimg_eyec0823_);
        ptzButton.setImageResource(R.drawable.liveview_ptzimg_eyec0823_);
        alarmOutputButton.setImageResource(R.drawable.img_eyec0823_ic_alarm);
        streamButton.setImageResource(R.drawable.liveview_qualityimg_eyec0823_);

        ptzGroup.setVisibility(View.GONE);

        alarmOutputLayout.setVisibility(View.GONE);

        streamGroup.setVisibility(View.GONE);

        talkButton.setVisibility(View.GONE);

        pageIndicatorGroup.setVisibility(View.VISIBLE);

    }
    @SuppressLint("HandlerLeak")
    private void switchStreamType(final int streamType) {
        playLayout.stopAsync(playLayout.selectedIndex, new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                String connParm = playLayout.canvasViews[playLayout.selectedIndex].playInfo.connParams;
                // With no stored connection string there is nothing to rewrite, so the canvas
                // stays stopped with its old settings.
                if (TextUtils.isEmpty(connParm)) {
                    return;
                }

                StringBuilder newParmBuilder = new StringBuilder(connParm);
                // "DevStreamNo=" is 12 characters long, so the range covers exactly the one
                // character after it; for example "DevStreamNo=0" with streamType 1 becomes
                // "DevStreamNo=1".
                newParmBuilder.replace(connParm.indexOf("DevStreamNo=") + 12, connParm.indexOf("DevStreamNo=") + 12 + 1, streamType == 0 ? STREAM_MAIN : STREAM_SUB);
                String newConnParm = newParmBuilder.toString();

                playLayout.canvasViews[playLayout.selectedIndex].playInfo.connParams = newConnParm;
                Eye0823PlayNode node = nodeList.get(playLayout.selectedIndex);
                // setDeviceInfo receives the new streamType as well, so the canvas and its
                // connection string agree on the stream.
                playLayout.canvasViews[playLayout.selectedIndex]
                        .setDeviceInfo(node.mf0823getName(), node.mf0823getDeviceId(), node
                                .mf0823getmf0823route(),
                                streamType, true);
                playLayout.stopCanvas(playLayout.selectedIndex);


            }
        });
    }

    /**
     * Writes one channel's enable value to the device; it needs alarmOutputValue from an earlier
     * successful read and returns at once without it.
     */
    private void setAlarmOutput(int channel, int enable) {
        if (alarmOutputValue == null) {
            return;
        }
        loadingDialog.show();
        final Eye0823AlarmOutputSetting baseReqCommand = new Eye0823AlarmOutputSetting();
        baseReqCommand.setOperation(105);
        baseReqCommand.setRequest_Type(1);// 0: get data, 1: set data
        Eye0823AlarmOutputSetting.ValueBean valueBean = new Eye0823AlarmOutputSetting.ValueBean();
        valueBean.setChannel(channel);
        valueBean.setEnable(enable);
        baseReqCommand.setValue(valueBean);
        // Snapshot of the list the change was made against, so the success callback edits that
        // list even if requestAlarmOutputSetting clears or replaces the field meanwhile.
        final Eye0823AlarmOutput.ValueBean current = alarmOutputValue;
        AsyncHelper.sendDevRequest(playLayout.canvasViews[playLayout.selectedIndex].handle, baseReqCommand.toBytes(), handler, new Disposable.Callback<DevResponse, Integer>() {
            @Override
            public void onError(Integer value) {
                loadingDialog.dismiss();
                ToastHelper.show(hostActivity, value);
            }

            @Override
            public void onSuccess(DevResponse value) {
                loadingDialog.dismiss();
                LogUtil.logDebug("baseReqCommand" + value.responseJson + "   " + value.ret);
                Eye0823AlarmOutputSetting baseReqCommandOut = JSON.parseObject(value.responseJson, Eye0823AlarmOutputSetting.class);

                // On any result other than 1 the dialog is dismissed and neither the list nor the
                // screen changes, with no toast.
                if (baseReqCommandOut.getResult() == 1) {
                    // Only the entry whose channel equals the requested channel is changed; for
                    // example setting channel 1 to 2 turns that entry to open and leaves the
                    // others as they were.
                    for (Eye0823AlarmOutput.ValueBean.ChannelsBean channelsBean : current.getChannels()) {
                        if (channelsBean.getChannel() == channel) {
                            channelsBean.setEnable(enable);
                        }
                    }
                    if (recyclerView != null) {
                        alarmOutputValue = current;
                        channelAdapter.setNewData(alarmOutputValue.getChannels());
                        ToastHelper.show(hostActivity, R.string.modify_eyechar0823success);
                    }
                }
            }
        });

    }

    /**
     * Offers only the talk modes whose list holds 1 at channelNo, in the order local, radio, front
     * end. A null list adds nothing, and an index past a list's end throws into the outer catch,
     * which shows the data error toast.
     */
    private void showTalkModeDialog(int channelNo, List<Integer> talkLocal,List<Integer> talkRadia, List<Integer> talkFrontEnd)
    {
        try
        {
            LinkedList<String> linkedList=new LinkedList<String>();
            if (talkLocal!=null&&talkLocal.get(channelNo) == 1) {
                linkedList.add(getString(R.string.dev_eyechar0823talk));
            }
            if (talkRadia!=null&&talkRadia.get(channelNo) == 1) {
                linkedList.add(getString(R.string.radio_eyechar0823talk));
            }
            if (talkFrontEnd!=null&&talkFrontEnd.get(channelNo) == 1) {
                linkedList.add(getString(R.string.front_eyechar0823end_talk));
            }
            // When no mode applies the user is told the device does not support talk and the
            // panels return to default.
            if(linkedList.size()<=0)
            {
                ToastHelper.show(hostActivity, R.string.device_eyechar0823not_support);
                resetControlButtons();
                return;
            }

            final String[] items = linkedList.toArray(new String[0]);
            final SelectorDialogFragment dialog = new SelectorDialogFragment("", items);
            dialog.setItemListener(new SelectorDialogFragment.ItemListener() {
                @Override
                    public void onItemSelected(int position) {
                    try {
                        // Maps the chosen label back to a mode by comparing strings, because the
                        // item list may omit modes and positions do not line up with mode numbers.
                        if (items[position].equals(getString(R.string.dev_eyechar0823talk))) {
                            talkType = 0;
                        }
                        if (items[position].equals(getString(R.string.radio_eyechar0823talk))) {
                            talkType = 1;
                        }
                        if (items[position].equals(getString(R.string.front_eyechar0823end_talk))) {
                            talkType = 2;
                        }


                        playLayout.setAllPtz(nodeList.get(playLayout.selectedIndex).mf0823dev_ch_no, talkType);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                });
            // Cancelling the picker puts the toolbar back into its default state.
            dialog.setCancelListener(new SelectorDialogFragment.CancelListener() {
                @Override
                public void onCancel() {
                    resetControlButtons();
                }
            });
            dialog.show(getChildFragmentManager(),
                    logTag);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ToastHelper.show(hostActivity, R.string.data_eyechar0823error);
        }
    }

    /**
     * Rotates the view between 0 and 15 degrees about its centre; CycleInterpolator(3) turns each
     * 1000 ms run into three back-and-forth swings, the animation begins after a 2000 ms offset
     * and repeats forever.
     */
    private void startShakeAnimation(View menuButton) {

        int numberOfShakes = 3;

        CycleInterpolator cycleInterpolator = new CycleInterpolator(numberOfShakes);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 15f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setStartOffset(2000);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(cycleInterpolator);
        menuButton.startAnimation(rotateAnimation);

    }

    /**
     * Rejects a node whose device id equals that of a node already in the list and returns false;
     * otherwise appends it, makes it currentNode, stores streamType in startIndex and returns
     * true.
     */
    public boolean addNode(Eye0823PlayNode node, int streamType) {

        if (nodeList == null) {
            nodeList = new ArrayList<Eye0823PlayNode>();
        }
        boolean added = true;
        for (Eye0823PlayNode item : nodeList) {
            if (item.mf0823getDeviceId().equals(node.mf0823getDeviceId())) {
                added = false;
                break;
            }
        }
        if (added) {
            nodeList.add(node);
            currentNode = node;
            startIndex = streamType;
        }
        return added;
    }

    /**
     * Collects the umid of each node not already dismissed today; the stored tip time is the
     * yyyy-MM-dd string written by the cancel button in showExpireDialog, so a dismissal lasts
     * until the date string changes.
     */
    public void showExpireTips() {
        String[] array = new String[nodeList.size()];
        int expireCount = 0;
        for (Eye0823PlayNode node : nodeList) {
            String tipTime = SharedPrefHelper.getPrefString(hostActivity, "showTipTime_" + node.mf0823umid, null);
            Date date1 = new Date();
            String date = new SimpleDateFormat("yyyy-MM-dd").format(date1);
            if (!TextUtils.isEmpty(tipTime) && date.equals(tipTime)) {
                continue;
            }
            array[expireCount++] = node.mf0823umid;
        }

        // The array is sized for every node and then trimmed to the filled count; for example with
        // three nodes and one dismissed today, two uids are sent.
        queryExpireDate(Arrays.copyOf(array, expireCount));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4660) {
            showExpireTips();
        } else if (requestCode == 4661 && resultCode == Activity.RESULT_OK) {
            // Reuses the quality radio click path, so the choice is applied live or through
            // switchStreamType just as a tap would be.
            onClick(data.getIntExtra("stream", 1) == 0 ? qualityHighRadio : qualityClearRadio);
        }
    }

    /**
     * Landscape on a large screen keeps the title and menu; on smaller screens it hides them and
     * shows hideMenuButton as the way back. In landscape the drawer is closed and locked (mode 1,
     * LOCK_MODE_LOCKED_CLOSED), and portrait unlocks it again (mode 0, LOCK_MODE_UNLOCKED).
     */
    public void updateOrientation(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            if (isLargeScreen(hostActivity)) {
                hideMenuButton.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.VISIBLE);
                isMenuHiddenFlag = false;
            } else {
                hideMenuButton.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.GONE);
                isMenuHiddenFlag = true;
            }
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
                drawerLayout.setDrawerLockMode(1);

            }
            setFullScreen(isLandscape);
            playLayout.setmf0823isLand(isLandscape);
        } else {
            isLandscape = false;
            hideMenuButton.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.VISIBLE);
            isMenuHiddenFlag = false;


            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(0);

            }
            setFullScreen(isLandscape);
            playLayout.setmf0823isLand(isLandscape);
        }
    }


    public void resetStopAllButton() {
        isStopAllPaused = false;
        cloudStopAllButton.setImageResource(R.drawable.liveview_stopimg_eyec0823_);
    }

    /**
     * Sets FLAG_FULLSCREEN through the window attributes and LAYOUT_NO_LIMITS through addFlags or
     * clearFlags; it uses the activity captured in onCreate, so it must not run before onCreate.
     */
    public void setFullScreen(boolean isLand) {
        WindowManager.LayoutParams params;
        Window window = activity.getWindow();
        params = window.getAttributes();
        if (!isLand) {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(params);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = getActivity();
        loadingDialog = new ProgressDialog2(getActivity());
        NativeEye0823Setting.fluentMode = AppPrefs.getSharedInt(activity, "PLAY_FLUENT", 0);
        mainTitle = getString(R.string.main_eyechar0823category_live);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        preferences = activity.getSharedPreferences(getClass().getName(), 0);
        hostActivity = getActivity();
        recordAudioPermission = ImageUtils.checkPermission(hostActivity, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The restart happens even when the fragment is detached; only the title text waits for
     * isAdded.
     */
    public void refreshTitle() {
        playLayout.restartCurrent();
        if (this.isAdded()) {
            titleTextView.setText(mainTitle);
        }
    }

    /**
     * Returns 0 before the play layout exists, otherwise the layout's own count.
     */
    public long getDataCount() {
        long counter = 0;
        if (playLayout == null) {
            return counter;
        }
        return playLayout.getDataCount();
    }

    public Eye0823PlayNode getCurrentNode() {
        return currentNode;
    }

    public Eye0823PlayLayout getPlayLayout() {
        return playLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.container = container;
        app = (Eye0823Application) hostActivity.getApplicationContext();
        if (rootView == null) {
            initView(inflater, container);
        }
        onPlayLayoutUpdate();

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    public void onPlayLayoutUpdate() {

    }

    @Override
    public void onDestroy() {
        // Makes the same scheduleRefresh call as onPause and onStop, then stores the layout's data
        // count in the application through setTimestamp.
        playLayout.scheduleRefresh(true, 5 * 1000);
        super.onDestroy();
        long pauseTime = getDataCount();
        app.setTimestamp(pauseTime);

    }

    /**
     * Starts playing the whole list again: it clears the stop-all state, picks the single-split
     * radio when only one node exists, runs initAsync with startIndex and registers stop callbacks
     * once it reports back, then checks service expiry.
     */
    public void reloadNodes() {
        if (nodeList != null) {
            resetStopAllButton();
            if (nodeList.size() == 1) {
                pageOneRadio.setChecked(true);

            }
            playLayout.initAsync(hostActivity, nodeList, false, startIndex, new CanvasCallback() {
                @Override
                public void onResult(CanvasView canvasView) {
                    playLayout.registerStopCallbacks();
                }
            });
            showExpireTips();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //play the node
    public void playCurrentNode() {
        // Does nothing without a currentNode; otherwise it puts the node on the current canvas
        // with startIndex, shows its name, clears the stop-all state, turns audio off and checks
        // expiry.
        if (currentNode != null) {
            playLayout.setNodeAtCurrent(currentNode, startIndex);
            titleTextView.setText(currentNode.mf0823getName());

            resetStopAllButton();
            playLayout.stopCurrentIfLive();
            playLayout.setIsAudio(false);
            showExpireTips();
        }
    }

    public void initPlayLayout() {
        // Wires the layout to this fragment: the canvas-select listener resets the panels and
        // turns off the loop on the previously selected canvas whenever the selection changes. It
        // then runs init with -1, restores the saved split count and applies the current
        // orientation.
        playLayout = (Eye0823PlayLayout) rootView.findViewById(R.id.playxeyeid0823layout);
        pageIndicator = (Eye0823PageIndicatorView) rootView.findViewById(R.id.xeyeid0823pageindicator);
        playLayout.setmf0823fgPlay(this);
        playLayout.setmf0823pageIndicatorView(pageIndicator);
        playLayout.setmf0823refreshListhandler(refreshHandler);
        playLayout.setTitleView(titleTextView);
        playLayout.setmf0823showListener(new ShowListener());
        playLayout.setmf0823stateChangeListener(new PlayStateListener());
        playLayout.setmf0823canvasSelectListener(new IntPairListener() {

            @Override
            public void onPair(int lastSelected, int selected) {

                if (lastSelected != selected) {
                    resetControlButtons();
                    playLayout.setCanvasLoop(lastSelected, false);
                }

            }
        });

        playLayout.init(hostActivity, nodeList, -1, false);

        int rowTotal = preferences.getInt(VIDEO_ROW_TOTAL_KEY, DEFAULT_ROW_TOTAL);
        playLayout.setOnePageNum(rowTotal);
        updateOrientation(getResources().getConfiguration());
    }

    /**
     * Sends the user id and uid list, and reads only the first element of the reply: state 2 shows
     * the dialog with cancel hidden and note type 1, state 3 shows it with cancel visible and note
     * type 0. Any other state, a null reply or a code other than 200 shows nothing.
     */
    public void queryExpireDate(String[] uidList) {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("user_id", WebSocketManager.getInstance().getUserInfo().getFullName());
        JSONArray array = new JSONArray();
        array.addAll(Arrays.asList(uidList));
        jsonBody.put("uids", array);
        String body = jsonBody.toJSONString();
        WebSocketManager.getInstance().sendRequest("1.0.1", "/iot/uid/date/query", body, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseNewBaseDictionary old = (ResponseNewBaseDictionary) msg.obj;

                if (old != null && old.code == 200) {
                    JSONArray readArray = JSON.parseArray(old.data.toString());
                    if (readArray.size() > 0) {
                        JSONObject jsonObject = readArray.getJSONObject(0);
                        String uid = jsonObject.getString("uid");
                        int state = jsonObject.getInteger("state");
                        String expireDate = jsonObject.getString("expire_date");
                        switch (state) {
                            case 2:
                                showExpireDialog(uid, expireDate, false, 1);
                                break;
                            case 3:
                                showExpireDialog(uid, expireDate, true, 0);
                                break;
                        }

                    }
                }
            }
        });

    }

    /**
     * All three callbacks do nothing in this class.
     */
    class ShowListener implements Eye0823PlayLayout.PlayShowListener {
        boolean isLocked = false;
        boolean isHidden = false;

        @Override
        public void showTitleBar(boolean locked) {

        }

        @Override
        public void showControlBar(boolean shown) {

        }

        @Override
        public void showMenu(boolean hidden) {

        }
    }

    /**
     * Top margin = margin + (rect.bottom - 2 * margin - button height) / 4 in integer maths; for
     * example a bottom of 1000, margin 20 and height 80 give 20 + 880 / 4 = 240.
     */
    void setButtonTopMargin(Button btn, Rect rect, int margin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btn.getLayoutParams();
        int btnTop = margin + (rect.bottom - margin * 2 - btn.getHeight()) / 4;

        layoutParams.setMargins(layoutParams.leftMargin, btnTop, layoutParams.rightMargin, layoutParams.bottomMargin);
        btn.setLayoutParams(layoutParams);
    }

    @Override
    public void onPause() {
        if (playLayout != null) {
            playLayout.scheduleRefresh(true, 5 * 1000);
        }
        super.onPause();
    }

    /**
     * Same formula as setButtonTopMargin, applied to the bottom margin instead.
     */
    void setButtonBottomMargin(Button btn, Rect rect, int margin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btn.getLayoutParams();
        int btnBot = margin + (rect.bottom - margin * 2 - btn.getHeight()) / 4;
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, btnBot);
        btn.setLayoutParams(layoutParams);
    }

    public void setCurrentNode(Eye0823PlayNode node) {
        currentNode = node;
    }

    /**
     * Clears and refills the existing list rather than replacing it, so the list object that
     * initPlayLayout passed to playLayout.init is the one that receives the new nodes.
     */
    public void setNodeList(List<Eye0823PlayNode> nodes, int streamType) {
        if (nodeList == null) {
            nodeList = new ArrayList<Eye0823PlayNode>();
        }
        nodeList.clear();
        nodeList.addAll(nodes);
        this.startIndex = streamType;
    }

    /**
     * Values other than the four SCREEN_ constants leave every radio as it was.
     */
    public void checkPageRadio(int pageNum) {
        switch (pageNum) {

            case Eye0823PlayLayout.SCREEN_1:
                pageOneRadio.setChecked(true);
                break;
            case Eye0823PlayLayout.SCREEN_4:
                pageFourRadio.setChecked(true);
                break;
            case Eye0823PlayLayout.SCREEN_9:
                pageNineRadio.setChecked(true);
                break;
            case Eye0823PlayLayout.SCREEN_16:
                pageSixteenRadio.setChecked(true);
                break;
        }
    }

    /**
     * commit writes synchronously, so the value is stored before the method returns.
     */
    public void saveRowTotal(int rows) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(VIDEO_ROW_TOTAL_KEY, rows);
        editor.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }


    @Override
    public void onResume() {
        // Read on every resume so a speed changed in settings applies as soon as the fragment
        // returns; the refresh loop restarts only once the layout exists.
        progressLength = AppPrefs.getSharedInt(activity, "progresslength", 3);
        if (playLayout != null) {
            playLayout.scheduleRefresh(false, 0);
            playLayout.startRefreshLoop();
        }
        super.onResume();

    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    void onControlViewClick(View view) {

    }

    /**
     * A hidden panel opens only while the current canvas is connected, except the stream panel;
     * opening one highlights its icon, hides the other panels and the page indicator, and turns
     * PPT off except for the talk button. A visible panel closes through resetControlButtons,
     * after first dismissing the PTZ popup if it is the PTZ panel.
     */
    void toggleControlPanel(View view) {
        if (view.getVisibility() == View.GONE) {

            if (playLayout.isCurrentConnected() || view.equals(streamGroup)) {// The stream type panel can be opened without a playing device
                view.setVisibility(View.VISIBLE);
            } else {
                ToastHelper.show(hostActivity, R.string.noPlayeyechar0823);
                return;
            }

            if (view.equals(ptzGroup)) {// Opening the PTZ panel switches to a single view
                // The controller is built once, on the first PTZ open, and reused afterwards.
                if (ptzController == null) {
                    ptzController = new PtzPanelController(getActivity(), ptzGroup, playLayout);
                }

                // The PTZ panel needs a single view of the selected canvas, so the split is forced
                // to one and its radio checked.
                playLayout.setOnePageOneNum(playLayout.selectedIndex);
                pageOneRadio.setChecked(true);
                cloudTalkButton.setImageResource(R.drawable.playview_cloud_talkimg_eyec0823_);
                ptzButton.setImageResource(R.drawable.liveview_ptz_selimg_eyec0823_);
                alarmOutputButton.setImageResource(R.drawable.img_eyec0823_ic_alarm);
                streamButton.setImageResource(R.drawable.liveview_qualityimg_eyec0823_);

                pageIndicatorGroup.setVisibility(View.GONE);
                streamGroup.setVisibility(View.GONE);
                alarmOutputLayout.setVisibility(View.GONE);
                talkButton.setVisibility(View.GONE);
                playLayout.setPPT(false);
            } else if (view.equals(streamGroup)) {
                cloudTalkButton.setImageResource(R.drawable.playview_cloud_talkimg_eyec0823_);
                ptzButton.setImageResource(R.drawable.liveview_ptzimg_eyec0823_);
                alarmOutputButton.setImageResource(R.drawable.img_eyec0823_ic_alarm);
                streamButton.setImageResource(R.drawable.liveview_quality_selimg_eyec0823_);

                ptzGroup.setVisibility(View.GONE);
                alarmOutputLayout.setVisibility(View.GONE);
                pageIndicatorGroup.setVisibility(View.GONE);
                talkButton.setVisibility(View.GONE);
                playLayout.setPPT(false);
            } else if (view.equals(talkButton)) {
                // The talk panel leaves PPT alone; PPT follows press and release on talkButton.
                cloudTalkButton.setImageResource(R.drawable.playview_cloud_talk_himg_eyec0823_);
                ptzButton.setImageResource(R.drawable.liveview_ptzimg_eyec0823_);
                alarmOutputButton.setImageResource(R.drawable.img_eyec0823_ic_alarm);
                streamButton.setImageResource(R.drawable.liveview_qualityimg_eyec0823_);

                ptzGroup.setVisibility(View.GONE);
                streamGroup.setVisibility(View.GONE);
                pageIndicatorGroup.setVisibility(View.GONE);
                alarmOutputLayout.setVisibility(View.GONE);
            } else if (view.equals(alarmOutputLayout)) {
                cloudTalkButton.setImageResource(R.drawable.playview_cloud_talkimg_eyec0823_);
                ptzButton.setImageResource(R.drawable.liveview_ptzimg_eyec0823_);
                alarmOutputButton.setImageResource(R.drawable.img_eyec0823_ic_alarm_sel);
                streamButton.setImageResource(R.drawable.liveview_qualityimg_eyec0823_);


                ptzGroup.setVisibility(View.GONE);
                streamGroup.setVisibility(View.GONE);
                talkButton.setVisibility(View.GONE);
                pageIndicatorGroup.setVisibility(View.GONE);

                // The alarm panel fetches the channel list from the device each time it is opened.
                requestAlarmOutputSetting();
                playLayout.setPPT(false);
            }
        } else {// hide the panels
            if (view.equals(ptzGroup)) {
                ptzController.dismissPopup();
            }
            resetControlButtons();

            playLayout.setPPT(false);
        }
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onStop() {
        if (playLayout == null) {
            return;
        }
        // The layout's current node list is saved in nodeMemory and written to the account file
        // path, so it can be read back later.
        List<Eye0823PlayNode> nodeList = playLayout.getmf0823nodeList();
        if (nodeMemory == null) {
            nodeMemory = new Eye0823NodeMemory();
        }
        if(nodeMemory.mf0823nodeList==null){
            nodeMemory.mf0823nodeList= new ArrayList<Eye0823PlayNode>();
            nodeMemory.mf0823nodeList.clear();
        }
        // The layout's own list object is stored, not a copy made here.
        nodeMemory.mf0823nodeList = nodeList;
        QrCodeHelper.saveObject(nodeMemory, UserEye0823Login.accountFilePath);

        playLayout.scheduleRefresh(true, 5 * 1000);
        super.onStop();
    }

    /**
     * Outside a Chinese locale the date is parsed as "yyyy-MM-dd HH:mm:ss" and shown as
     * "MM/dd/yyyy HH:mm:ss"; if parsing fails the text is shown as received. Confirm opens the
     * payment screen with this uid under request code 4660, and cancel stores today's date under
     * "showTipTime_" plus the uid, which showExpireTips reads back.
     */
    public void showExpireDialog(String uid, String date, boolean isExpired, int noteType) {
        TextConfirmDialog dialog = new TextConfirmDialog(hostActivity);
        dialog.setUmid(uid);
        String expireDate = date;
        if (!ImageUtils.isChineseLocale(hostActivity)) {
            SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date value = null;
            try {
                value = sdFormatter.parse(date);
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                expireDate = format.format(value);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        dialog.setDate(expireDate);
        dialog.setCancelVisible(isExpired);
        dialog.setNoteType(noteType);
        dialog.setListener(new TextConfirmDialog.ClickListener() {
            @Override
            public void onButtonClick(View view) {
                switch (view.getId()) {
                    case R.id.btxeyeid0823confirm:
                        Intent intent = new Intent(hostActivity, Eye0823PayYunServiceActivity.class);
                        intent.putExtra("umid", uid);
                        intent.putExtra("channel", 1);
                        intent.putExtra("pt", "103");
                        startActivityForResult(intent, 4660);
                        break;
                    case R.id.btxeyeid0823cancel:
                        Date currentDate = new Date();
                        String canceledData = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
                        SharedPrefHelper.putPrefString(hostActivity, "showTipTime_" + uid, canceledData);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Tells the layout to stop running and schedules its refresh with a 100 ms delay, shorter than
     * the 5000 ms used by the lifecycle methods.
     */
    public void stopPlayback() {
        playLayout.setmf0823isRun(false);
        playLayout.scheduleRefresh(true, 100);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnxeyeid0823hide_menu:

                // Hiding the menu shows hideMenuButton so the user still has a way to bring it
                // back.
                if (!isMenuHiddenFlag) {
                    hideMenuButton.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.GONE);
                    menuLayout.setVisibility(View.GONE);
                    isMenuHiddenFlag = true;
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    menuLayout.setVisibility(View.VISIBLE);
                    isMenuHiddenFlag = false;
                }
                break;
            case R.id.menuxeyeid0823btn1:
                Intent intent = new Intent(hostActivity, AddEye0823ToPlayBack.class);
                // Started from the activity, so the result with request code 1 goes to the
                // activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, 1);

                break;
            case R.id.xeyeid0823menu_btn:
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;
            case R.id.liveviewxeyeid0823page_one_img:
                // One split shows the selected canvas, and 1 is saved as the split count.
                playLayout.setOnePageOneNum(playLayout.selectedIndex);
                saveRowTotal(1);
                break;
            case R.id.liveviewxeyeid0823page_four_img:
                playLayout.setOnePageNum(Eye0823PlayLayout.SCREEN_4);
                saveRowTotal(4);
                break;
            case R.id.liveviewxeyeid0823page_nine_img:
                playLayout.setOnePageNum(Eye0823PlayLayout.SCREEN_9);
                saveRowTotal(9);
                break;
            case R.id.liveviewxeyeid0823page_sixteen_img:
                playLayout.setOnePageNum(Eye0823PlayLayout.SCREEN_16);
                saveRowTotal(16);
                break;
            //The control panel switch control
            case R.id.playviewxeyeid0823cloud_ptz://The PTZ panel is clicked
                toggleControlPanel(ptzGroup);
                break;
            case R.id.playviewxeyeid0823cloud_stream:// stream switch
                toggleControlPanel(streamGroup);
                break;
            case R.id.playviewxeyeid0823alarm_output:// alarm output panel
                toggleControlPanel(alarmOutputLayout);
                break;
            case R.id.playviewxeyeid0823cloud_talk:
                // Permission value 1 opens the talk panel; 0 asks at runtime and opens it once
                // granted; any other value only shows a note.
                if (recordAudioPermission == 1) {
                    toggleControlPanel(talkButton);
                } else if (recordAudioPermission == 0) {
                    new app.permission.rx.PermissionChecker(getActivity()).request(Manifest.permission.RECORD_AUDIO).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                ToastHelper.show(getContext(), getResources().getString(R.string.permission_eyechar0823record_note_2));
                                recordAudioPermission = 1;
                                toggleControlPanel(talkButton);
                            } else {// permission denied
                                ToastHelper.show(getContext(), getResources().getString(R.string.permission_eyechar0823record_note_3));
                            }
                        }
                    });
                } else {
                    ToastHelper.show(getContext(), getString(R.string.permission_eyechar0823record_note_1));
                }
                break;
            case R.id.xeyeid0823quality_clear:
                // A connected canvas changes stream on the live session; otherwise the stored
                // connection string is rewritten by switchStreamType (1 is STREAM_SUB, 0 is
                // STREAM_MAIN).
                if (playLayout.isCurrentConnected()) {
                    playLayout.setMediaStreamType(1);
                } else {
                    switchStreamType(1);
                }
                break;
            case R.id.xeyeid0823quality_high:
                if (playLayout.isCurrentConnected()) {
                    playLayout.setMediaStreamType(0);
                } else {
                    switchStreamType(0);
                }
                break;
            // functions
            case R.id.playviewxeyeid0823cloud_sound:
                playLayout.updateAudioState();
                break;
            case R.id.playviewxeyeid0823cloud_stop_all:
                // Toggles between stopping every canvas and restarting those on the current page,
                // swapping the icon to match.
                if (isStopAllPaused) {
                    playLayout.stopOutOfPageCanvases();
                    isStopAllPaused = false;
                    cloudStopAllButton.setImageResource(R.drawable.liveview_stopimg_eyec0823_);
                } else {
                    isStopAllPaused = true;
                    playLayout.stopAllCanvases();
                    cloudStopAllButton.setImageResource(R.drawable.liveview_playimg_eyec0823_);
                }
                break;
            case R.id.xeyeid0823playview_cloud_stop://resume/pause control
                playLayout.stopCurrentCanvas();
                break;
            case R.id.btnxeyeid0823record:
                //if has current canvas, record chosen feeds
                try {
                    // The CheckBox has already toggled itself by the time onClick runs, so it is
                    // unchecked again when recording does not start.
                    if (!playLayout.recordCurrent()) {
                        recordCheckBox.setChecked(false);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
                break;
            case R.id.btnxeyeid0823snap://snap chosen feeds
                try {
                    playLayout.snapCurrent();
                } catch (Exception error) {
                    error.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation(newConfig);
        if (playLayout.isCurrentPlaying()) {
            playLayout.setPPT(false);
            talkButton.setImageResource(R.drawable.talkimg_eyec0823_);
        }
    }

    /**
     * Keeps the toolbar in step with the layout: quality radios, stop-all state, pause, sound and
     * record icons, and an alarm output refresh when the device changes.
     */
    class PlayStateListener implements PlayStateCallback {

        @Override
        public void onStateChanged(int canvasIndex, int state, String deviceNodeId, String node, int channelIndex) {

            // getStateText labels 0 as ready and 4 as stopped; any other state means a canvas is
            // active again, so stop-all no longer counts as paused.
            playState =state;
            if (state != 0 && state != 4) {
                isStopAllPaused = false;
            }
            // Stream type 1 checks the clear radio and any other value checks the high radio.
            if (playLayout.getStreamType() == 1) {
                qualityClearRadio.setChecked(true);
            } else {
                qualityHighRadio.setChecked(true);
            }
            // Reads the node on the selected canvas; when its parent id differs from the last one
            // seen and the alarm panel is open, the channel list is fetched again for the new
            // device.
            Eye0823PlayNode curNode = playLayout.canvasViews[playLayout.selectedIndex].getNode();
            if (curNode != null && !parentId.equals(curNode.mf0823getParentId())) {
                parentId = curNode.mf0823getParentId();
                LogUtil.logDebug("parentId: " + parentId);
                if (alarmOutputLayout.getVisibility() == View.VISIBLE) {
                    requestAlarmOutputSetting();
                }
            }

        }

        @Override
        public void onRecordStateChanged(int canvasIndex, int recordState) {

        }

        @Override
        public void onPauseChanged(int canvasIndex, boolean isPaused) {

            if (isPaused) {
                cloudStopButton.setImageResource(R.drawable.playview_playimg_eyec0823_);
            } else {
                cloudStopButton.setImageResource(R.drawable.playview_puaseimg_eyec0823_);
            }

        }

        @Override
        public void onShowChanged(int canvasIndex, boolean isShow) {
        }

        @Override
        public void onAudioChanged(int canvasIndex, boolean isOn) {
            if (isOn) {
                soundButton.setImageResource(R.drawable.playview_cloud_sound_himg_eyec0823_);
            } else {
                soundButton.setImageResource(R.drawable.playview_cloud_soundimg_eyec0823_);
            }
        }

        @Override
        public void onRecordingChanged(int canvasIndex, boolean isRecording) {
            recordCheckBox.setChecked(isRecording);
        }

        @Override
        public void onTalkChanged(int canvasIndex, boolean isSound) {

        }

        /**
         * Maps a state code to a label string; codes outside the listed ones, such as 5, fall back
         * to the connect-failed text, the same text used for 3.
         */
        String getStateText(int state) {
            String stateString;
            if (state == 1) {
                stateString = activity.getString(R.string.eyechar0823connecting);
            } else if (state == 2) {
                stateString = activity.getString(R.string.playingeyechar0823);
            } else if (state == 3) {
                stateString = activity.getString(R.string.connect_eyechar0823fail);
            } else if (state == 4) {
                stateString = activity.getString(R.string.stopeyechar0823);
            } else if (state == -102) {
                stateString = activity.getString(R.string.eyechar0823passworderro);
            } else if (state == -101) {
                stateString = activity.getString(R.string.usererroeyechar0823);
            } else if (state == -111) {
                stateString = activity.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
            } else if (state == 0) {
                stateString = activity.getString(R.string.readyeyechar0823);
            } else if (state == 10) {
                stateString = activity.getString(R.string.eyechar0823buffering);
            } else {
                stateString = activity.getString(R.string.connect_eyechar0823fail);
            }

            return stateString;
        }
    }

    /**
     * Dispatches presses by view id to setPtzButtonState or, for the talk button, to PPT; in
     * initView it is attached only to talkButton. Returning true consumes the gesture so the
     * matching UP or CANCEL reaches this listener, and any exception is swallowed.
     */
    public class PtzTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            try {
                switch (v.getId()) {
                    case R.id.btnxeyeid0823up:
                        setPtzButtonState(upButton, R.drawable.img_eyec0823_btn_up_0, R.drawable.img_eyec0823_btn_up_1, action, PTZ_UP);
                        break;

                    case R.id.btnxeyeid0823down:
                        setPtzButtonState(downButton, R.drawable.img_eyec0823_btn_down_0img_eyec0823_, R.drawable.img_eyec0823_btn_down_1, action, PTZ_DOWN);
                        break;

                    case R.id.btnxeyeid0823left:
                        setPtzButtonState(leftButton, R.drawable.img_eyec0823_btn_left_0, R.drawable.img_eyec0823_btn_left_1img_eyec0823_, action, PTZ_LEFT);
                        break;

                    case R.id.btnxeyeid0823right:
                        setPtzButtonState(rightButton, R.drawable.img_eyec0823_btn_right_0, R.drawable.img_eyec0823_btn_right_1, action, PTZ_RIGHT);
                        break;
                    case R.id.btnxeyeid0823left_up:
                        setPtzButtonState(leftUpButton, R.drawable.img_eyec0823_btn_left_up_0, R.drawable.img_eyec0823_btn_left_up_1, action, PTZ_LEFT_UP);
                        break;
                    case R.id.btnxeyeid0823right_up:
                        setPtzButtonState(rightUpButton, R.drawable.img_eyec0823_btn_right_up_0, R.drawable.img_eyec0823_btn_right_up_1, action, PTZ_RIGHT_UP);
                        break;
                    case R.id.btnxeyeid0823left_down:
                        setPtzButtonState(leftDownButton, R.drawable.img_eyec0823_btn_left_down_0img_eyec0823_, R.drawable.img_eyec0823_btn_left_down_1, action, PTZ_LEFT_DOWN);
                        break;
                    case R.id.btnxeyeid0823right_down:
                        setPtzButtonState(rightDownButton, R.drawable.img_eyec0823_btn_right_down_0, R.drawable.img_eyec0823_btn_right_down_1, action, PTZ_RIGHT_DOWN);
                        break;
                    case R.id.btnxeyeid0823foucos_add:
                        setPtzButtonState(focusAddButton, R.drawable.img_eyec0823_btn_focus_addimg_eyec0823_, R.drawable.img_eyec0823_btn_focus_add_himg_eyec0823_, action, PTZ_FOCUS_ADD);
                        break;
                    case R.id.btnxeyeid0823foucos_sub:
                        setPtzButtonState(focusSubButton, R.drawable.img_eyec0823_btn_focus_subimg_eyec0823_, R.drawable.img_eyec0823_btn_focus_sub_himg_eyec0823_, action, PTZ_FOCUS_SUB);
                        break;
                    case R.id.btnxeyeid0823aperture_add:
                        setPtzButtonState(apertureAddButton, R.drawable.img_eyec0823_btn_aperture_add, R.drawable.img_eyec0823_btn_aperture_add_h, action, PTZ_APERTURE_ADD);
                        break;
                    case R.id.btnxeyeid0823aperture_sub:
                        setPtzButtonState(apertureSubButton, R.drawable.img_eyec0823_btn_aperture_sub, R.drawable.img_eyec0823_btn_aperture_sub_h, action, PTZ_APERTURE_SUB);
                        break;
                    case R.id.xeyeid0823talk:
                        // Press-and-hold: PPT stays on from the press until release or cancel,
                        // with the icon swapped to match.
                        if (action == MotionEvent.ACTION_DOWN) {
                            talkButton.setImageResource(R.drawable.talk_himg_eyec0823_);
                            playLayout.setPPT(true);
                        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            talkButton.setImageResource(R.drawable.talkimg_eyec0823_);
                            playLayout.setPPT(false);
                        }
                        break;


                }
            } catch (Exception error) {
            }
            return true;
        }
    }
}
