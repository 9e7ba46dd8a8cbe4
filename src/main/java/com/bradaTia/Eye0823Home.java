/*
 * Runs the app's main screen: a drawer of eight tab views, each tied by position to an entry in
 * fragmentList, with selectTab swapping the matching fragment into the main container. Activity
 * results, alarm intents, the node-loading callback and EventBus delete events all end in
 * selectTab followed by calls on the live fragment at index 0 or the playback fragment at index 1,
 * so those positions must stay fixed. Message 0 on uiHandler comes from onResume,
 * onRestoreInstanceState and the broadcast receiver, and refreshes tab 2 or tab 0 when either is
 * current. Saved node lists are read back per account in onCreate and written by the two save
 * methods.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.Player.Source.PlayerLogger;
import com.Player.Source.TDateTime;
import com.bradaTia.apptools.AppConfig2;
import com.bradaTia.apptools.ImageUtils;
import com.bradaTia.apptools.QrCodeHelper;
import com.bradaTia.database.AccountInfo;
import com.bradaTia.database.EmptyDevHolder;
import com.bradaTia.database.Eye0823NodeMemory;
import com.bradaTia.database.Eye0823PlayLayout;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.Eye0823VideoListResult;
import com.bradaTia.database.PlayNodeListener;
import com.bradaTia.database.StoragePaths;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.fragment.FindSuperPasswordFragment;
import com.bradaTia.fragment.LivePlayFragment;
import com.bradaTia.fragment.MediaListFragment;
import com.bradaTia.fragment.MoreFragment;
import com.bradaTia.fragment.PlayBackFragment;
import com.bradaTia.fragment.DeviceListFragment;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.xvappeye.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Eye0823Home extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    public static final int MAX_TAB_INDEX = 9;
    protected static final int FIRST_TAB_INDEX = 0;

    /**
     * Static, so it holds whichever instance ran onCreate most recently; onDestroy does not reset
     * it.
     */
    public static Context homeContext;
    public static boolean loggedIn;
    /**
     * Every selectTab call clears this, and nothing in this class sets it true; while it is true,
     * the back key returns to tab 0 instead of starting the exit sequence.
     */
    public static boolean inPlayback = false;
    Eye0823NodeMemory nodeMemory;
    private float dragStartX;
    /**
     * Starts at -1 so the first selectTab call, whether for tab 0 or tab 3, is never mistaken for
     * reselecting the current tab.
     */
    int currentTabIndex = -1;
    /**
     * Position i here must match position i of fragmentList built in initFragments, because
     * selectTab uses one index for both the highlighted view and the fragment shown.
     */
    private int[] tabViewIds = {
            R.id.xeyeid0823title1,//直播
            R.id.xeyeid0823title2,//回放
            R.id.xeyeid0823title3,
            R.id.xeyeid0823massage_center,//消息中心
            R.id.xeyeid0823title4,
            R.id.xeyeid0823title_find_sup_pwd,
            R.id.xeyeid0823title7,
            R.id.xeyeid0823title6,
    };
    /**
     * Filled once by initFragments; the casts elsewhere rely on 0 being LivePlayFragment, 1
     * PlayBackFragment, 2 DeviceListFragment and 5 FindSuperPasswordFragment, and slot 6 holds null.
     */
    public ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<View> tabViews = new ArrayList<>();
    public Eye0823PlayLayout playLayout;
    private UpdateReceiver updateReceiver;
    private DrawerLayout drawerLayout;
    /**
     * Zero means no back press is pending; otherwise it holds the time of the first press of the
     * two-second exit window.
     */
    long firstBackPressTime = 0L;
    long lastTapTime = 0L;
    boolean exitArmed = true;
    private Eye0823Application app;

    private void collapseDrawer() {
        drawerLayout.closeDrawers();
    }

    /**
     * Must run before initFragments, which hands drawerLayout to every fragment; called in the
     * other order, each fragment would receive null.
     */
    private void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        initTabs();
    }

    /**
     * Each listener captures its own index, so a click on tab view i always calls selectTab(i).
     * The account name is shown only when the database exists and the account is not anonymous.
     */
    private void initTabs() {
        app = (Eye0823Application) getApplicationContext();
        for (int i = 0; i < tabViewIds.length; i++) {
            tabViews.add(findViewById(tabViewIds[i]));
            tabViews.get(i).setOnClickListener(new TabClickListener(i));
        }
        TextView showName = findViewById(R.id.xeyeid0823showName);
        AccountInfo database = app.getDatabase();
        if (database != null) {
            if (!database.isLocalMode()) {
                if (showName != null) {
                    showName.setText(database.getUserName() + "");
                }
            }
        }
    }

    /**
     * Fragments are created once, in the same order as tabViewIds, and reused on every tab switch.
     * DeviceListFragment gets a PlayNodeCallback so the nodes it loads or selects are played through
     * this activity. The first tab shown is 3 or 0 depending on AppConfig2.openMessageCenterFirst.
     */
    private void initFragments() {
        LivePlayFragment livePlayFragment = new LivePlayFragment();
        livePlayFragment.setDrawerLayout(drawerLayout);
        fragmentList.add(livePlayFragment);

        PlayBackFragment playBackFragment = new PlayBackFragment();
        playBackFragment.setDrawerLayout(drawerLayout);
        fragmentList.add(playBackFragment);

        PlayNodeCallback playNodeCallback = new PlayNodeCallback();
        DeviceListFragment deviceListFragment = new DeviceListFragment();
        deviceListFragment.setDrawerLayout(drawerLayout);
        deviceListFragment.setPlayNodeListener(playNodeCallback);
        fragmentList.add(deviceListFragment);

        AlarmEventFragment alarmEventFragment = new AlarmEventFragment();
        alarmEventFragment.setDrawerLayout(drawerLayout);
        fragmentList.add(alarmEventFragment);

        MediaListFragment mediaListFragment = new MediaListFragment();
        mediaListFragment.setDrawerLayout(drawerLayout);
        fragmentList.add(mediaListFragment);

        FindSuperPasswordFragment findSuperPasswordFragment = new FindSuperPasswordFragment();
        findSuperPasswordFragment.setDrawerLayout(drawerLayout);
        fragmentList.add(findSuperPasswordFragment);

        // Placeholder that keeps the next fragment at index 7 and tells selectTab to treat the tab
        // at index 6 as a web page link.
        fragmentList.add(null);

        MoreFragment moreFragment = new MoreFragment();
        moreFragment.setDrawerLayout(drawerLayout);
        fragmentList.add(moreFragment);
        if (AppConfig2.openMessageCenterFirst) {
            selectTab(3);
        } else {
            selectTab(0);
        }
    }

    /**
     * Switches to the live tab, then loads the list; one node gets window 0 as active, any other
     * size gets -1. Example: a list of 1 passes 0, a list of 4 passes -1. A null list throws at
     * size().
     */
    public void startPlayList(List<Eye0823PlayNode> list) {
        selectTab(0);
        int activeWndIdx = -1;
        if (list.size() == 1) {
            activeWndIdx = 0;
        }
        ((LivePlayFragment) fragmentList.get(0)).setNodeList(list, activeWndIdx);
        ((LivePlayFragment) fragmentList.get(0)).reloadNodes();
        list.size();
    }

    @Override
    public void onPageSelected(int agr0) {
    }

    @Override
    public void onPageScrolled(int agr0, float agr1, int agr2) {
    }

    @Override
    public void onPageScrollStateChanged(int agr0) {
    }

    /**
     * The index is fixed at construction and matches the listener's position in tabViews.
     */
    public class TabClickListener implements View.OnClickListener {
        private int tabIndex;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            selectTab(tabIndex);
        }
    }

    /**
     * Receives results from the DeviceListFragment fragment and routes them to the live tab.
     */
    class PlayNodeCallback implements PlayNodeListener {
        @Override
        public void onNodesLoaded(List<Eye0823PlayNode> list, String category) {
            // Null or empty lists are ignored, so the current live view is kept. Non-empty lists
            // always pass -1, unlike startPlayList, which marks a lone node active.
            if (list != null && list.size() > 0) {
                selectTab(0);
                ((LivePlayFragment) fragmentList.get(0)).setNodeList(list, -1);
                ((LivePlayFragment) fragmentList.get(0)).reloadNodes();
            }
        }

        @Override
        public void onNodeSelected(Eye0823PlayNode node) {
            playNode(node);
        }
    }

    /**
     * EventBus delivers this on the main thread; an EmptyDevHolder event empties the live view,
     * because an empty list reaches setPlayList with active index -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mf0823deletePlayNodeEvent(EmptyDevHolder middleware) {
        setPlayList(new ArrayList<Eye0823PlayNode>());
    }

    /**
     * The scanner's request code is tested first, so it never reaches the switch. Request 4
     * refreshes the live layout whatever the result code is. Codes 1, 2, 3 and 5 are handled only
     * with RESULT_OK, and other codes are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == RESULT_OK) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            String s = "";
            if (result != null) {
                s = result.getContents();
                // A scan result with no contents returns here, so the find-password fragment sees
                // only non-null text.
                if (s != null) {
                } else {
                    return;
                }
                // Relies on index 5 holding FindSuperPasswordFragment, which is where
                // initFragments adds it.
                FindSuperPasswordFragment findSuperPasswordFragment = (FindSuperPasswordFragment) fragmentList.get(5);
                findSuperPasswordFragment.dealScanResult(s);
            } else {
                return;
            }
        } else if (requestCode == 4) {
            ((LivePlayFragment) fragmentList.get(0)).onPlayLayoutUpdate();
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Unchecked cast from the serializable extra; only a non-empty list starts
                    // live play.
                    List<Eye0823PlayNode> playList = (ArrayList<Eye0823PlayNode>) data.getSerializableExtra("playList");
                    if (playList != null && playList.size() > 0) {
                        startPlayList(playList);
                    }

                    break;
                case 2:
                    Eye0823PlayNode addRecodeNodes = (Eye0823PlayNode) data.getSerializableExtra("playNode");
                    if (addRecodeNodes != null) {
                        playNode(addRecodeNodes);
                    }
                    break;
                case 3:
                    List<Eye0823PlayNode> videoNodes =
                            (List<Eye0823PlayNode>) data.getSerializableExtra("playNode");
                    TDateTime startDateTime = (TDateTime) data.getSerializableExtra("startDateTime");
                    TDateTime tDateTime = (TDateTime) data.getSerializableExtra("endTDateTime");
                    // Unboxing needs the extra to be present: a missing tmpStreamType gives null,
                    // and the int conversion throws NullPointerException.
                    int streamNo = (Integer) data.getSerializableExtra("tmpStreamType");
                    List<Eye0823VideoListResult> vedioList = (List<Eye0823VideoListResult>) data.getSerializableExtra("vedioList");
                    if (videoNodes != null && videoNodes.size() > 0) {
                        playNodesWithVideos(videoNodes, startDateTime, tDateTime, streamNo, vedioList);
                    }
                    break;
                case 5:
                    Eye0823PlayNode eyeplaynode = (Eye0823PlayNode) data.getSerializableExtra("playNode");
                    TDateTime stareDateTime = (TDateTime) data.getSerializableExtra("startDateTime");
                    TDateTime endTDateTime = (TDateTime) data.getSerializableExtra("endTDateTime");
                    Eye0823VideoListResult eye0823vedioList = (Eye0823VideoListResult) data.getSerializableExtra("vedioList");
                    // Same unboxing rule as case 3: this extra must be present.
                    int tmpStreamType = (Integer) data.getSerializableExtra("tmpStreamType");
                    if (eyeplaynode != null) {
                        playVideoNode(eyeplaynode, stareDateTime, endTDateTime, tmpStreamType, eye0823vedioList);
                    }
                    break;
            }
        }
    }

    public void onConfigurationChanged(Configuration agr0) {
        super.onConfigurationChanged(agr0);
    }

    /**
     * The order matters: the layout must be set before initViews looks up views, and views must
     * exist before initFragments hands out drawerLayout and selects the first tab. The saved-node
     * restore and EventBus registration come last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.lay_eye0823_lmain);
        homeContext = this;
        Eye0823Themes.activeActivity = this;
        ShowEye0823Alarm.showing = false;
        initViews();
        initFragments();
        updateReceiver = new UpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MY_RECEIVER");
        registerReceiver(updateReceiver, filter);
        // The flag is looked up by reflection because it is not part of the public API
        try {
            Window _window = getWindow();
            WindowManager.LayoutParams params = _window.getAttributes();
            // If the field lookup or read fails, the exception is swallowed and the window keeps
            // its flags.
            Field flag = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
            _window.addFlags(flag.getInt(params));
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        app = ((Eye0823Application) getApplication());
        loggedIn = app.isAppInForeground(this);

        List<Eye0823PlayNode> nodes = new ArrayList<Eye0823PlayNode>();
        if (app != null && app.getDatabase() != null) {
            // The preferences file name includes the account name, so each account has its own
            // restore switch; ACCOUNT_DATA equal to 1 turns the restore on.
            SharedPreferences preferences = getSharedPreferences("memory" + app.getDatabase().getUserName(), Context.MODE_PRIVATE);
            if (null != preferences && preferences.getInt("ACCOUNT_DATA", 0) == 1) {
                final Eye0823NodeMemory nodeMemory = QrCodeHelper.readNodeMemory(UserEye0823Login.accountFilePath);
                if (nodeMemory != null && nodeMemory.mf0823nodeList != null) {
                    int count = 0;
                    for (int i = 0; i < nodeMemory.mf0823nodeList.size(); i++) {
                        // Only nodes in state 2 or 10 are counted; the count decides whether the
                        // restore is scheduled.
                        if (nodeMemory.mf0823nodeList.get(i).mf0823nodeState == 2
                                || nodeMemory.mf0823nodeList.get(i).mf0823nodeState == 10) {
                            nodes.add(nodeMemory.mf0823nodeList.get(i));
                            count++;
                        }
                    }
                    // With no qualifying node, onCreate registers with EventBus and ends here,
                    // skipping the restore.
                    if (count == 0) {
                        if (!EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().register(this);
                        }
                        return;
                    }
                    // The saved list is handed to startPlayList one second later on the UI
                    // handler, after the first tab's fragment transaction has been committed.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (nodeMemory.mf0823nodeList != null && nodeMemory.mf0823nodeList.size() > 0) {
                                startPlayList(nodeMemory.mf0823nodeList);
                            }
                        }
                    }, 1000);
                }

            }
        }
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public boolean onCreateOptionsMenu(Menu agr0) {
        agr0.add(0, R.id.canvas_state_idxeyeid0823, 0, getString(R.string.eyechar0823left));
        return super.onCreateOptionsMenu(agr0);
    }

    /**
     * Unregisters the receiver from onCreate, then stops live playback, stores the fragment's data
     * count and resets the app timestamp to 0 before the activity is torn down.
     */
    protected void onDestroy() {
        unregisterReceiver(updateReceiver);
        LivePlayFragment livePlayFragment = (LivePlayFragment) fragmentList.get(0);
        if (livePlayFragment != null) {
            livePlayFragment.stopPlayback();
            long dataCount = livePlayFragment.getDataCount();
            ImageUtils.saveDataCount(this, dataCount);
            app.setTimestamp(0L);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Every back press is consumed. Example: a press at t=0 stores the time, shows the toast and
     * posts a reset for t=2000; a second press at t=1500 sees a gap of 1500 ms, which is not above
     * 2000, so it stops playback and finishes. After the reset, the next press starts over.
     */
    public boolean onKeyDown(int agr0, KeyEvent agr1) {
        if (agr0 == KeyEvent.KEYCODE_BACK) {
            if (inPlayback) {
                selectTab(0);
                return true;
            } else {
                if (firstBackPressTime == 0L) {
                    firstBackPressTime = System.currentTimeMillis();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstBackPressTime = 0;
                        }
                    }, 2000);
                    ToastHelper.show(this, R.string.confirm_eyechar0823exit);

                } else if (System.currentTimeMillis() - firstBackPressTime > 2000) {
                    firstBackPressTime = 0;
                } else {
                    firstBackPressTime = 0;
                    ((LivePlayFragment) fragmentList.get(0)).stopPlayback();
                    finish();
                    return true;
                }
                return true;
            }
        } else {
            return super.onKeyDown(agr0, agr1);
        }
    }

    /**
     * setIntent is called first so that getIntent returns the new intent. An alarm intent with a
     * usable node stops current live playback and plays that node on tab 0.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        if (getIntent().getBooleanExtra("isAlarmCalling", false)) {
            final Eye0823PlayNode eyeplaynode = (Eye0823PlayNode) getIntent().getSerializableExtra("alarmNode");
            if (eyeplaynode != null && eyeplaynode.node != null && fragmentList != null) {
                ((LivePlayFragment) fragmentList.get(0)).stopPlayback();
                playNode(eyeplaynode);
            }
        }
    }

    /**
     * The exit item refreshes the live title and calls finish on the UI thread. A background
     * thread clears the app's play nodes, sets the helper inactive and kills this process.
     */
    public boolean onOptionsItemSelected(MenuItem agr0) {
        if (agr0.getItemId() == R.id.canvas_state_idxeyeid0823) {
            ((LivePlayFragment) fragmentList.get(0)).refreshTitle();
            new Thread() {
                @Override
                public void run() {
                    app = (Eye0823Application) getApplicationContext();
                    app.getPlayer();
                    app.getPlayNodes().clear();
                    app.getAppHelper().setEnabled(false);
                    Process.killProcess(Process.myPid());

                }
            }.start();
            finish();
        }
        return super.onOptionsItemSelected(agr0);
    }

    /**
     * Posts message 0 so the current tab's data is refreshed once the handler runs.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        uiHandler.sendEmptyMessage(0);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Same refresh request as onRestoreInstanceState, sent on every resume.
     */
    protected void onResume() {
        uiHandler.sendEmptyMessage(0);
        super.onResume();
    }

    protected void onSaveInstanceState(Bundle agr0) {
        super.onSaveInstanceState(agr0);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Registered in onCreate for the custom action; any broadcast only asks uiHandler for a
     * refresh.
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            uiHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Saves the layout's memory node list for the current account, where saveNodeMemory saves its
     * plain node list. The layout is fetched from the live fragment on first use, and a refresh is
     * scheduled for 5 * 1000 = 5000 ms later.
     */
    public void savePlayMemory() {
        if (playLayout == null) {
            playLayout = ((LivePlayFragment) fragmentList.get(0)).getPlayLayout();
        }
        List<Eye0823PlayNode> mf0823nodeList = playLayout.getmf0823memoryNodeList();
        if (nodeMemory == null) {
            nodeMemory = new Eye0823NodeMemory();
        }
        if (nodeMemory.mf0823nodeList == null) {
            nodeMemory.mf0823nodeList = new ArrayList<>();
            nodeMemory.mf0823nodeList.clear();
        }
        // The stored list is the layout's own list object, not a copy.
        nodeMemory.mf0823nodeList = mf0823nodeList;
        QrCodeHelper.saveObject(nodeMemory, UserEye0823Login.accountFilePath);
        playLayout.scheduleRefresh(true, 5 * 1000);
    }

    /**
     * Identical to savePlayMemory except that it persists getmf0823nodeList rather than the memory
     * list.
     */
    public void saveNodeMemory() {
        if (playLayout == null) {
            playLayout = ((LivePlayFragment) fragmentList.get(0)).getPlayLayout();
        }
        List<Eye0823PlayNode> mf0823nodeList = playLayout.getmf0823nodeList();
        if (nodeMemory == null) {
            nodeMemory = new Eye0823NodeMemory();
        }
        if (nodeMemory.mf0823nodeList == null) {
            nodeMemory.mf0823nodeList = new ArrayList<>();
            nodeMemory.mf0823nodeList.clear();
        }
        nodeMemory.mf0823nodeList = mf0823nodeList;
        QrCodeHelper.saveObject(nodeMemory, UserEye0823Login.accountFilePath);

        playLayout.scheduleRefresh(true, 5 * 1000);
    }

    /**
     * Shows the fragment of the given tab and highlights its title.
     */
    public void selectTab(int selectedTabIndex) {
        // Cleared even on calls that return early below.
        inPlayback = false;
        // Indices past the end are ignored; a negative index is not checked and makes the list
        // access throw.
        if (selectedTabIndex >= fragmentList.size()) {
            return;
        }
        // Reselecting the current tab only closes the drawer; the fragment is not replaced again.
        if (currentTabIndex == selectedTabIndex) {
            collapseDrawer();
            return;
        }
        // Highlighting runs before the web-page branch, so that tab is highlighted even though
        // currentTabIndex keeps its old value.
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == selectedTabIndex) {
                tabViews.get(i).setBackgroundColor(
                        getResources().getColor(R.color.eyec0823main_category_textview_selected)
                );
            } else {
                tabViews.get(i).setBackgroundColor(
                        getResources().getColor(android.R.color.transparent)
                );
            }
        }

        // A null fragment on the title7 tab opens the web activity instead; the method returns
        // before the drawer is closed or currentTabIndex changes.
        if (fragmentList.get(selectedTabIndex) == null && tabViews.get(selectedTabIndex).getId() == R.id.xeyeid0823title7) {
            String url = "http://" + System.getProperty("recharge.server", "recharge.example") + "/wechat/2?platformId=1&gzhConfigId=2&info={}";
            PlayerLogger.logBlue("trafficRechargeUrl", "url:" + url);
            WebEye0823Activity.launch(this, url);
            return;
        }

        collapseDrawer();
        currentTabIndex = selectedTabIndex;
        // Live and playback tabs keep the screen on and follow the sensor orientation; all other
        // tabs are locked to portrait.
        if (selectedTabIndex == 0 || selectedTabIndex == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        // replace removes whatever fragment held the container, so only one tab fragment is
        // attached at a time.
        trans.replace(R.id.xeyeid0823main_layout, fragmentList.get(selectedTabIndex));
        trans.commit();
    }

    /**
     * Fetches the layout from the live fragment on first use and caches it for later calls.
     */
    public Eye0823PlayLayout getPlayLayout() {
        if (playLayout == null) {
            playLayout = ((LivePlayFragment) fragmentList.get(0)).getPlayLayout();
        }
        return playLayout;
    }

    /**
     * Same as startPlayList without the tab switch, so the live fragment is reloaded even when
     * another tab is showing.
     */
    public void setPlayList(List<Eye0823PlayNode> list) {
        int activeWndIdx = -1;
        if (list.size() == 1) {
            activeWndIdx = 0;
        }
        ((LivePlayFragment) fragmentList.get(0)).setNodeList(list, activeWndIdx);
        ((LivePlayFragment) fragmentList.get(0)).reloadNodes();
        list.size();
    }

    /**
     * Switches to the live tab and plays only when addNode accepts the node; with window index -1
     * the fragment chooses where it goes.
     */
    public void playNode(Eye0823PlayNode eyenode) {
        selectTab(0);
        if (((LivePlayFragment) fragmentList.get(0)).addNode(eyenode, -1)) {
            ((LivePlayFragment) fragmentList.get(0)).playCurrentNode();
        }
    }

    /**
     * Switches to the playback tab; the time range, stream type and video list are used only if
     * the fragment accepts the node.
     */
    public void playVideoNode(final Eye0823PlayNode eyenode, final TDateTime startTDateTime, final TDateTime endTDateTime,
                              final int tmpStreamType, final Eye0823VideoListResult vedioList) {
        selectTab(1);
        if (((PlayBackFragment) fragmentList.get(1)).addNode(eyenode)) {
            ((PlayBackFragment) fragmentList.get(1)).playVideo(startTDateTime, endTDateTime, tmpStreamType, vedioList);
        }
    }

    /**
     * Null or empty lists leave the current tab unchanged; otherwise the playback tab gets the
     * nodes before their video list is played.
     */
    public void playNodesWithVideos(List<Eye0823PlayNode> nodes,
                                    TDateTime startDateTime, TDateTime endDateTime, int streamNo, List<Eye0823VideoListResult> videoList) {
        if (nodes != null && nodes.size() > 0) {
            selectTab(1);
            ((PlayBackFragment) fragmentList.get(1)).setNodes(nodes);
            ((PlayBackFragment) fragmentList.get(1)).playVideoList(startDateTime, endDateTime, streamNo, videoList);
        }
    }

    /**
     * Created as a field, so it binds to the main thread that builds the activity. Message 0
     * refreshes DeviceListFragment data when tab 2 is current or the live layout when tab 0 is, and does
     * nothing on other tabs.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (currentTabIndex == 2) {
                    ((DeviceListFragment) fragmentList.get(currentTabIndex))
                            .refreshData();
                } else if (currentTabIndex == 0) { //Live
                    ((LivePlayFragment) fragmentList.get(currentTabIndex)).onPlayLayoutUpdate();
                }
            }
        }
    };

}
