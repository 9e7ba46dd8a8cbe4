/*
 * Holds process-wide state for the app (the device player client, the device node list, message
 * lists, account data and helper objects), exposed through getters and setters, most of them
 * synchronized on the application instance. onCreate calls initServices only when the stored
 * privacy-policy flag is true, so until then the node list, player and message lists stay null.
 * initServices starts the websocket manager, sets the storage roots, creates the collections,
 * registers a connectivity broadcast receiver and, on Lollipop and later, a network callback that
 * can trigger a websocket reconnect. setPlayNodes filters incoming nodes, and getDisplayNodes
 * orders them for display.
 */
package com.bradaTia;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.camera.device.DeviceClient;
import app.camera.device.PlayerController;

import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.apptools.AppHelper;
import com.bradaTia.apptools.AppPrefs;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.database.AccountInfo;
import com.bradaTia.database.Eye0823ConnectionChangeReceiver;
import com.bradaTia.database.Eye0823MessageInfo;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.StoragePaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存全局数据对象
 */
public class Eye0823Application extends Application {
    private DeviceClient player;
    private List<Eye0823PlayNode> nodes;
    private ArrayList<Eye0823MessageInfo> messageList;
    private ArrayList<Eye0823MessageInfo> pendingMessages;
    private AppHelper appHelper;
    private WebSocketManager webSocket;
    private long timestamp = 0;
    private AccountInfo database;
    private boolean started;
    private int retryCount = 0;
    /**
     * Raised by every onAvailable and onLost callback; onAvailable reads it to decide whether a
     * reconnect is needed.
     */
    int networkEvents = 0;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void registerNetworkCallback() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        mConnectivityManager.requestNetwork(new NetworkRequest.Builder()
                        .build(),
                new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // Example: registration reports onAvailable at count 0, so no reconnect
                        // and the count becomes 1. A later onLost makes it 2, and the next
                        // onAvailable sees 2 > 1 and reconnects. The network present at startup
                        // therefore never causes a reconnect.
                        if (networkEvents > 1) {
                            // The handler's handleMessage only calls super, so whatever reconnect
                            // posts to it is ignored.
                            WebSocketManager.getInstance().reconnect("", new Handler(Looper.myLooper()) {
                                @Override
                                public void handleMessage(@NonNull Message msg) {
                                    super.handleMessage(msg);
                                }
                            });
                        }
                        networkEvents++;
                    }

                    @Override
                    public void onLosing(@NonNull Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        networkEvents++;
                        super.onLost(network);
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                    }
                });
    }

    // 返回设备节点列表
    public synchronized List<Eye0823PlayNode> getNodeList() {
        // Goes through NodeUtils.copyList, unlike getPlayNodes, which returns the stored list
        // itself.
        return NodeUtils.copyList(nodes);
    }

    // 返回设备列表节点
    public synchronized List<Eye0823PlayNode> getDisplayNodes()
    {
       // Each DVR is listed, then, if its mf0823isExanble flag is set, its camera children follow
       // it. Cameras with an empty parent id appear at their own position. Example: [dvrA (flag
       // set), cam1 with parent A, cam2 with parent ""] gives [dvrA, cam1, cam2]. With the flag
       // clear it gives [dvrA, cam2].
       List<Eye0823PlayNode> displayNodes = new ArrayList<>();
        for (int i=0; i<nodes.size(); i++) {
            Eye0823PlayNode node = nodes.get(i);

            if (node.mf0823IsDvr()) {
                displayNodes.add(node);
                if (node.mf0823isExanble) {
                    // Scans the whole list again for each expanded DVR, so children are found
                    // wherever they sit in the list.
                    for (int j=0; j<nodes.size();j++) {
                        Eye0823PlayNode chNode = nodes.get(j);
                        if (chNode.mf0823getParentId().equals(node.mf0823getNode().dwNodeId) && chNode.mf0823isCamera()) {
                            // Marks the shared node object itself, so the flag stays set after
                            // this call returns.
                            chNode.mf0823parentIsDvr = true;
                            displayNodes.add(chNode);
                        }
                    }
                }
            } else if (node.mf0823isCamera() && TextUtils.isEmpty(node.mf0823getParentId())) {
                displayNodes.add(node);
            }
        }
        return displayNodes;
    }

    public synchronized List<Eye0823PlayNode> getPlayNodes() {
        return nodes;
    }

    public synchronized DeviceClient getPlayer() {
        return player;
    }

    //返回内存卡储存路径
    public String getExternalStoragePath() {
        // Stays null when external storage is not mounted, and callers get that null back.
        String external_sddir = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            external_sddir = Environment.getExternalStorageDirectory().toString();
        }

        return external_sddir;
    }

    public ArrayList<Eye0823MessageInfo> getPendingMessages() {
        return pendingMessages;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public synchronized ArrayList<Eye0823MessageInfo> getMessageList() {
        return messageList;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public synchronized AccountInfo getDatabase() {
        return database;
    }

    public AppHelper getAppHelper() {
        return appHelper;
    }

    public void initServices()
    {
        webSocket = WebSocketManager.getInstance();
        webSocket.init(this);

        // These static flags are set before the player and collections below are created.
        PlayerController.sDefaultAudioOn = true;
        WebSocketManager.enabled = true;

        StoragePaths.initRootPaths(this);

        appHelper = new AppHelper();
        player = new DeviceClient();
        nodes = new ArrayList<>();
        messageList = new ArrayList<>();
        setPendingMessages(new ArrayList<>());
        registerReceiver(new Eye0823ConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // registerNetworkCallback needs API 21. The broadcast receiver registered above is the
        // only network listener on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        registerNetworkCallback();
    }

    public boolean isAppInForeground(Context mContext)
    {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // On API 14 and later, the app counts as foreground if any foreground-importance process
        // lists this package. Older versions check the package of the top task's top activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Returns a list of application processes that are running on the device
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
           for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : appProcess.pkgList) {
                        if (activeProcess.equals(mContext.getPackageName()))
                            return true;
                    }
                }
            }
        } else {
            // Takes the first entry of a one-element request, so at least one running task must
            // exist.
            final android.app.ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            if (runningTaskInfo.topActivity.getPackageName().equals(mContext.getPackageName()))
                return true;
        }

        return false;
    }

    public synchronized void releasePlayer() {
        // getPlayer returns null after this until setPlayer supplies a new client.
        player = null;
    }

    /***********************************************************************************************
     * 设置设备节点
     **********************************************************************************************/
    public synchronized void setPlayNodes(List<Eye0823PlayNode> aNodes) {
        // Keeps only camera or DVR nodes in their incoming order and swaps in a new list. Lists
        // handed out earlier by getPlayNodes keep their old contents.
        List<Eye0823PlayNode> ns = new ArrayList<>();
        for (int i=0; i<aNodes.size(); i++) {
            if (aNodes.get(i).mf0823isCamera() || aNodes.get(i).mf0823IsDvr()) {
                ns.add(aNodes.get(i));
            }
        }
        nodes = ns;
    }

    public synchronized void setPlayer(DeviceClient player) {
        this.player = player;
    }

    public void setPendingMessages(ArrayList<Eye0823MessageInfo> pendingMessages) {
        this.pendingMessages = pendingMessages;
    }

    public void setWebSocket(WebSocketManager webSocket) {
        this.webSocket = webSocket;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public synchronized void setMessageList(ArrayList<Eye0823MessageInfo> messageList) {
        this.messageList = messageList;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public synchronized void setDatabase(AccountInfo database) {
        this.database = database;
    }

    public void setAppHelper(AppHelper appHelper) {
        this.appHelper = appHelper;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        // The flag defaults to false, so services start only once the stored value is true.
        // initServices runs before super.onCreate.
        boolean aggreePrivacyPolicy = AppPrefs.getSharedBoolean(Eye0823Application.this, "IS_AGREE_PRIVACY_POLICY", false);
        if (aggreePrivacyPolicy) initServices();
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
