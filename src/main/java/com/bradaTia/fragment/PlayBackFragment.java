/*
 * Plays cloud recordings of camera nodes through an Eye0823PlayBackLayout. The fragment inflates
 * and caches its view, gives the layout the node list and a PlayBackStateListener, and forwards
 * button clicks to it. The layout reports back through that listener, which swaps button icons.
 * playVideo plays the selected node and playVideoList plays every node, and both then ask the
 * server over WebSocketManager for each node's state. A state of 2 or 3 opens an expiry dialog:
 * cancel mutes that prompt for the day, and confirm opens a payment screen, after which the query
 * runs again.
 */
package com.bradaTia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.Player.Source.TDateTime;
import com.Player.web.response.ResponseNewBaseDictionary;
import com.Player.web.websocket.WebSocketManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradaTia.AddEye0823ToPlayBack;
import com.bradaTia.Eye0823Application;
import com.bradaTia.apptools.Eye0823SeekTimeBar;
import com.bradaTia.apptools.ImageUtils;
import com.bradaTia.apptools.SharedPrefHelper;
import com.bradaTia.cloudtools.Eye0823PayYunServiceActivity;
import com.bradaTia.database.CanvasCallback;
import com.bradaTia.database.CanvasView;
import com.bradaTia.database.Eye0823PlayBackLayout;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.Eye0823VideoListResult;
import com.bradaTia.database.PlayStateCallback;
import com.bradaTia.newui.component.TextConfirmDialog;
import com.xvappeye.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;


/**
 * Cloud playback fragment.
 */
public class PlayBackFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Preference key for the grid row count, stored in a private preferences file named after this
     * class.
     */
    private static final String VIDEO_ROW_TOTAL_KEY = "VIDEO_ROW_TOTAL";
    public static final int DEFAULT_ROW_TOTAL = 4;
    /**
     * Static, so every instance and any other class reading it share the orientation last applied
     * by applyOrientation.
     */
    public static boolean isLandscape = false;                  //横竖屏切换
    public Eye0823Application application;
    public Eye0823PlayBackLayout playBackLayout;
    private List<Eye0823PlayNode> nodeList;
    ImageButton recordButton, snapButton;
    /**
     * Static and overwritten by each onPlayInfoChanged callback, so it holds the channel of the
     * most recent report from any instance.
     */
    public static int currentChannel;
    final String logTag = "FgPlayBack--->";
    TextView titleText;
    TextView stateText;
    TextView secondStateText;
    Activity activity;
    private Activity attachedActivity;
    LayoutInflater layoutInflater;
    ViewGroup container;
    private String liveCategoryName;
    /**
     * True after the stop-all button paused every view; resetCloudButton clears it when new
     * playback starts.
     */
    private boolean isPaused;
    private ImageButton cloudStopButton, cloudSoundButton, cloudStopAllButton;
    Eye0823SeekTimeBar seekBar;
    /**
     * The node playVideo plays; it is set only by addNode when a new node is accepted, and it
     * stays null until then.
     */
    private Eye0823PlayNode selectedNode;
    private DrawerLayout drawerLayout;
    private SharedPreferences preferences;
    private View rootView;
    private Button menuButton;
    private Button addDeviceButton;
    private View menuLayout;
    private View titleLayout;

    /**
     * The list is created here, before any view exists, so setupPlayBackLayout can hand it to init
     * and setNodes can refill it in place.
     */
    public PlayBackFragment() {
        nodeList = new ArrayList<>(16);
    }


    /**
     * Finds every control once and registers this fragment as its click listener, then builds the
     * playback layout; this runs only while rootView is still null.
     */
    private void bindViews(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.lay_eye0823_fg_playback, container, false);
        rootView = view;
        titleText = view.findViewById(R.id.tvxeyeid0823title);
        titleLayout = rootView.findViewById(R.id.xeyeid0823title_layout);
        menuButton = rootView.findViewById(R.id.xeyeid0823menu_btn);
        addDeviceButton = rootView.findViewById(R.id.menuxeyeid0823btn1);
        stateText = rootView.findViewById(R.id.xeyeid0823tvState);
        secondStateText = rootView.findViewById(R.id.xeyeid0823tvState1);
        menuButton.setOnClickListener(this);
        addDeviceButton.setOnClickListener(this);
        menuLayout = rootView.findViewById(R.id.menuxeyeid0823layout);
        snapButton = rootView.findViewById(R.id.btnxeyeid0823snap);
        recordButton = rootView.findViewById(R.id.btnxeyeid0823record);
        cloudStopButton = rootView.findViewById(R.id.xeyeid0823playview_cloud_stop);
        cloudSoundButton = rootView.findViewById(R.id.playviewxeyeid0823cloud_sound);
        cloudStopAllButton = rootView.findViewById(R.id.playviewxeyeid0823cloud_stop_all);
        seekBar = rootView.findViewById(R.id.xeyeid0823seekbar);
        cloudStopButton.setOnClickListener(this);
        cloudSoundButton.setOnClickListener(this);
        snapButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        cloudStopAllButton.setOnClickListener(this);
        setupPlayBackLayout();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4660 is the request code showExpireDialog uses for the payment screen, so returning from
        // it re-runs the state query.
        if (requestCode == 4660) {
            collectUidsToQuery();
        }
    }


    /**
     * Resets the layout first; the title is only set while attached because the fragment may
     * already be detached when this is called.
     */
    public void resetTitle() {
        playBackLayout.resetAll();
        if (isAdded()) {
            titleText.setText(liveCategoryName);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.liveCategoryName = getString(R.string.main_eyechar0823category_live);
        // The preferences file is named after the class, so the saved row total is private to this
        // fragment type.
        preferences = activity.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.container = container;
        this.attachedActivity = getActivity();
        application = (Eye0823Application) attachedActivity.getApplicationContext();
        // rootView is kept across view recreation, so controls and playback state survive when the
        // fragment's view is rebuilt.
        if (null == rootView) {            //实例化控件
            bindViews(inflater, container);
        }
        // A View can have only one parent, so the cached view is detached from any old container
        // before it is returned; otherwise adding it again would throw.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }


    /**
     * Rejects a node whose device id is already in the list, and then returns false without
     * changing selectedNode. A new node is appended and becomes the selection.
     */
    public boolean addNode(Eye0823PlayNode node) {
        if (nodeList == null) {
            nodeList = new ArrayList<>();
        }
        for (Eye0823PlayNode eachNode : nodeList) {
            if (eachNode.mf0823getDeviceId().equals(node.mf0823getDeviceId())) {
                return false;
            }
        }
        nodeList.add(node);
        selectedNode = node;
        return true;
    }


    /**
     * Playback is stopped before the play time is read, and the position from getPlayTime is then
     * saved on the application object.
     */
    @Override
    public void onDestroy() {
        playBackLayout.stopAll(true, 5000);
        super.onDestroy();
        long timestamp = getPlayTime();
        application.setTimestamp(timestamp);
    }


    /**
     * Builds the list of umids to ask the server about, skipping any node whose expiry prompt was
     * already dismissed today.
     */
    public void collectUidsToQuery() {
        String[] uids = new String[nodeList.size()];
        int i = 0;
        for (Eye0823PlayNode node : nodeList) {
            String umid = node.mf0823umid;
            String key = "showTipTime_" + umid;
            // The stored value is the yyyy-MM-dd date written by the dialog's cancel button for
            // this umid.
            String timeText = SharedPrefHelper.getPrefString(attachedActivity, key, null);
            Date currentTime = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String dateText = format.format(currentTime);
            // A node is queried when there is no stored date or the stored date is not today's.
            // Example: three nodes, one dismissed today, gives i = 2.
            if (TextUtils.isEmpty(timeText) || !dateText.equals(timeText)) {
                uids[i++] = node.mf0823umid;
            }
        }
        // The array is sized for every node, so it is trimmed to the i filled slots; if all were
        // skipped, an empty list is still sent.
        queryDeviceStates(Arrays.copyOf(uids, i));
    }


    /**
     * Landscape hides the title and menu bars, closes and locks the drawer, and goes full screen;
     * portrait undoes each step and unlocks the drawer.
     */
    public void applyOrientation(Configuration configuration) {
        int orientation = configuration.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {  //横向
            isLandscape = true;
            //隐藏标题栏
            titleLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            if (drawerLayout != null) {
                // Open drawers are closed before locking, so none stays visible while it is locked
                // closed.
                drawerLayout.closeDrawers();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            setFullScreen(isLandscape);
            playBackLayout.setmf0823isLand(isLandscape);
        } else {//竖向
            isLandscape = false;
            //显示标题栏
            titleLayout.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.VISIBLE);
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            setFullScreen(isLandscape);
            playBackLayout.setmf0823isLand(isLandscape);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Puts the stop-all button back to its stop icon and clears isPaused, so the pause toggle
     * matches playback that has just started.
     */
    public void resetCloudButton() {
        isPaused = false;
        cloudStopAllButton.setImageResource(R.drawable.liveview_stopimg_eyec0823_);
    }


    /**
     * Full screen is set by toggling FLAG_FULLSCREEN in the window attributes and, with it, adding
     * or clearing FLAG_LAYOUT_NO_LIMITS.
     */
    public void setFullScreen(boolean isFullScreen) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (!isFullScreen) {
            //取消全屏设置
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(params);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            //设置全屏
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * Returns 0 when the layout was never created, so callers such as onDestroy need no null
     * check.
     */
    public long getPlayTime() {
        if (playBackLayout == null) {
            return 0;
        } else {
            return playBackLayout.getPlayTime();
        }
    }


    /**
     * Needs rootView and titleText, so it runs at the end of bindViews. The listener and fragment
     * are wired before init is called.
     */
    public void setupPlayBackLayout() {
        this.playBackLayout = rootView.findViewById(R.id.playxeyeid0823layout);
        this.playBackLayout.setTitleView(titleText);
        playBackLayout.setmf0823fgPlayBack(this);
        playBackLayout.setmf0823stateChangeListener(new PlayBackStateListener());
        playBackLayout.init(attachedActivity, nodeList, false);

        // Falls back to DEFAULT_ROW_TOTAL (4) until saveRowTotal has stored a value.
        final int rowTotal = this.preferences.getInt(VIDEO_ROW_TOTAL_KEY, DEFAULT_ROW_TOTAL);
        playBackLayout.setRowTotal(rowTotal);
        Configuration configuration = this.getResources().getConfiguration();
        // Applies the current orientation at once, since onConfigurationChanged only reports later
        // changes.
        applyOrientation(configuration);
    }


    public void playVideo(TDateTime startTime, TDateTime endTime, int streamType, Eye0823VideoListResult player) {
        // Does nothing unless addNode has selected a node. It resets the pause toggle, plays one
        // node, switches to single view and then checks expiry states.
        if (selectedNode != null) {
            resetCloudButton();
            playBackLayout.startPlayback(selectedNode, startTime, endTime, seekBar, streamType, player);
            titleText.setText(selectedNode.mf0823getName());
            playBackLayout.updateSingleView();
            playBackLayout.setMultiPlay(false);
            collectUidsToQuery();
        }
    }


    /**
     * Plays every node in nodeList. The title and multi view are updated only when the layout
     * calls the CanvasCallback, and the expiry query is sent right after the call.
     */
    public void playVideoList(TDateTime startTime, TDateTime endTime, int streamType, List<Eye0823VideoListResult> playerList) {
        if (nodeList != null) {
            resetCloudButton();
            playBackLayout.startPlaybackList(nodeList, startTime, endTime, seekBar, streamType, playerList, new CanvasCallback() {
                @Override
                public void onResult(CanvasView view) {
                    // With no nodes, the title falls back to the live category name loaded in
                    // onCreate.
                    if (nodeList.size() > 0) {
                        titleText.setText(nodeList.get(0).mf0823getName());
                    } else {
                        titleText.setText(liveCategoryName);
                    }
                    playBackLayout.updateMultiView();
                }
            });
            collectUidsToQuery();
        }
    }


    /**
     * The request carries the user's full name and the umid list. The Handler is created without a
     * Looper, so it runs on the Looper of the thread that calls this method.
     */
    @SuppressLint("HandlerLeak")
    public void queryDeviceStates(String[] umids) {
        JSONObject requestObject = new JSONObject();
        requestObject.put("user_id", WebSocketManager.getInstance().getUserInfo().getFullName());
        JSONArray uids = new JSONArray();
        uids.addAll(Arrays.asList(umids));
        requestObject.put("uids", uids);
        String requestParams = requestObject.toJSONString();
        WebSocketManager.getInstance().sendRequest("1.0.1", "/iot/uid/date/query", requestParams, new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                ResponseNewBaseDictionary resObject = (ResponseNewBaseDictionary) msg.obj;
                if (resObject != null && resObject.code == 200) {
                    JSONArray array = JSON.parseArray(resObject.data.toString());
                    // Only the first element of the returned array is read, and it is read only
                    // when the code is 200 and the array is non-empty.
                    if (array.size() > 0) {
                        JSONObject jsonObject = array.getJSONObject(0);
                        String uid = jsonObject.getString("uid");
                        int state = jsonObject.getInteger("state");
                        String lastTime = jsonObject.getString("expire_date");
                        // State 2 opens the dialog without a close button and with note type 1;
                        // state 3 shows it with a close button and note type 0; any other state
                        // shows nothing.
                        if (state == 2) {
                            showExpireDialog(uid, lastTime, false, 1);
                        } else if (state == 3) {
                            showExpireDialog(uid, lastTime, true, 0);
                        }
                    }
                }
            }
        });
    }


    public void saveRowTotal(int rowTotal) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(VIDEO_ROW_TOTAL_KEY, rowTotal);
        // commit writes to disk at once, so the new row total is stored before the method returns.
        editor.commit();
    }


    /**
     * Stops playback before the superclass call whenever the layout exists.
     */
    @Override
    public void onPause() {
        if (playBackLayout != null) {
            playBackLayout.stopAll(true, 5000);
        }
        super.onPause();
    }


    /**
     * Refills the existing list rather than replacing it, so it stays the same object
     * setupPlayBackLayout passed to init.
     */
    public void setNodes(List<Eye0823PlayNode> nodes) {
        if (this.nodeList == null) {
            this.nodeList = new ArrayList<>();
        }
        this.nodeList.clear();
        this.nodeList.addAll(nodes);
    }


    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }


    /**
     * Sets up the expiry dialog for one umid. The date is shown as received in Chinese locales and
     * reformatted elsewhere.
     */
    public void showExpireDialog(String umid, String lastTime, boolean showClose, int type) {
        TextConfirmDialog dialog = new TextConfirmDialog(attachedActivity);
        dialog.setUmid(umid);
        if (!ImageUtils.isChineseLocale(attachedActivity)) {
            // Converts "yyyy-MM-dd HH:mm:ss" to "MM/dd/yyyy HH:mm:ss"; if parsing fails, lastTime
            // keeps its received text.
            try {
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = format1.parse(lastTime);
                SimpleDateFormat format2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                lastTime = format2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dialog.setDate(lastTime);
        dialog.setCancelVisible(showClose);
        dialog.setNoteType(type);
        dialog.setListener(new TextConfirmDialog.ClickListener() {
            @Override
            public void onButtonClick(View view) {
                switch (view.getId()) {
                    // Stores today's date under showTipTime_ plus the umid, which makes
                    // collectUidsToQuery skip this umid until the date changes.
                    case R.id.btxeyeid0823cancel:
                        // 记录今天已提示过
                        Date currentTime = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String dateText = format.format(currentTime);
                        SharedPrefHelper.putPrefString(attachedActivity, "showTipTime_" + umid, dateText);
                        break;
                    case R.id.btxeyeid0823confirm:
                        Intent intent = new Intent(attachedActivity, Eye0823PayYunServiceActivity.class);
                        intent.putExtra("umid", umid);
                        intent.putExtra("channel", 1);
                        intent.putExtra("pt", "103");
                        // The fragment's own startActivityForResult sends the result to
                        // onActivityResult here, where 4660 triggers a new query.
                        startActivityForResult(intent, 4660);
                        break;
                }
            }
        });
        dialog.show();
    }


    /**
     * Clears the layout's run flag before stopping all views.
     */
    public void stopPlaying() {
        this.playBackLayout.setmf0823isRun(false);
        this.playBackLayout.stopAll(true, 100);
    }


    @Override
    public void onResume() {
        if (this.playBackLayout != null) {
            // Stops every view and then starts them all again, so playback restarts each time the
            // fragment resumes.
            this.playBackLayout.stopAll(false, 0);
            this.playBackLayout.startAll();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Receives playback events from the layout and mirrors them on the sound, record and play
     * buttons.
     */
    class PlayBackStateListener implements PlayStateCallback {

        @Override
        public void onPlayInfoChanged(int index, int channel, String key, String infoString, int sInfoint) {
            currentChannel = channel;
        }

        @Override
        public void onShowChanged(int channel, boolean isShow) {
        }

        /**
         * The sound icon follows the state the layout reports, not the click that toggled it.
         */
        @Override
        public void onSoundChanged(int channel, boolean isOpened) {
            if (isOpened) {
                cloudSoundButton.setImageResource(R.drawable.playview_cloud_sound_himg_eyec0823_);
            } else {
                cloudSoundButton.setImageResource(R.drawable.playview_cloud_soundimg_eyec0823_);
            }
        }


        @Override
        public void onLoadingChanged(int channel, boolean isPlaying) {

        }


        /**
         * The recording icon is set only here; onClick only restores the idle icon.
         */
        @Override
        public void onRecordChanged(int channel, boolean isRecording) {
            if (isRecording) {
                recordButton.setImageResource(R.drawable.playback_cut_stayimg_eyec0823_);
            } else {
                recordButton.setImageResource(R.drawable.playback_cutimg_eyec0823_);
            }
        }


        /**
         * While playing, the button shows the play image, and when stopped it shows the pause
         * image.
         */
        @Override
        public void onPlayStateChanged(int channel, boolean isPlaying) {
            if (isPlaying) {
                cloudStopButton.setImageResource(R.drawable.playview_playimg_eyec0823_);
            } else {
                cloudStopButton.setImageResource(R.drawable.playview_puaseimg_eyec0823_);
            }
        }


        @Override
        public void onProgressChanged(int channel, int progress) {
        }


        /**
         * Maps a connection state code to a display string. Any code not listed, for example 5,
         * gets the same connect-failed text as 3.
         */
        String stateToText(int state) {
            if (state == 1) {
                return activity.getString(R.string.eyechar0823connecting);
            } else if (state == 2) {
                return activity.getString(R.string.playingeyechar0823);
            } else if (state == 3) {
                return activity.getString(R.string.connect_eyechar0823fail);
            } else if (state == 4) {
                return activity.getString(R.string.stopeyechar0823);
            } else if (state == -102) {
                return activity.getString(R.string.eyechar0823passworderro);
            } else if (state == -101) {
                return activity.getString(R.string.usererroeyechar0823);
            } else if (state == -111) {
                return activity.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
            } else if (state == 0) {
                return activity.getString(R.string.readyeyechar0823);
            } else if (state == 10) {
                return activity.getString(R.string.eyechar0823buffering);
            } else {
                return activity.getString(R.string.connect_eyechar0823fail);
            }
        }
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Each case forwards to the layout or opens a screen; snapshot and record errors are
        // printed and swallowed.
        switch (v.getId()) {
            case R.id.xeyeid0823menu_btn:
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.menuxeyeid0823btn1:
                Intent intent = new Intent(attachedActivity, AddEye0823ToPlayBack.class);
                intent.putExtra("isPlayBack", true);
                // The activity starts this screen, so request code 3 returns to the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 3);
                break;
            case R.id.btnxeyeid0823snap:
                try {
                    playBackLayout.snapshot();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnxeyeid0823record:
                try {
                    // When toggleRecord reports recording stopped, the idle icon is set here.
                    boolean isRecording = playBackLayout.toggleRecord();
                    if (!isRecording) {
                        recordButton.setImageResource(R.drawable.playback_cutimg_eyec0823_);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.xeyeid0823playview_cloud_stop:
                playBackLayout.togglePlay();
                break;
            // Flips between pauseAll and resumeAll using isPaused, and the icon shows the action
            // the next tap will take.
            case R.id.playviewxeyeid0823cloud_stop_all:
                if (isPaused) {
                    playBackLayout.resumeAll();
                    isPaused = false;
                    cloudStopAllButton.setImageResource(R.drawable.liveview_stopimg_eyec0823_);
                } else {
                    isPaused = true;
                    playBackLayout.pauseAll();
                    cloudStopAllButton.setImageResource(R.drawable.liveview_playimg_eyec0823_);
                }
                break;
            case R.id.playviewxeyeid0823cloud_sound:
                playBackLayout.toggleSound();
                break;

        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies title, drawer and full-screen settings for the new orientation.
        applyOrientation(newConfig);
    }


    /**
     * Required by RadioGroup.OnCheckedChangeListener; checked changes are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
}
