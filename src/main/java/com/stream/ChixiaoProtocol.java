/*
 * Wraps a native client library that is loaded when the class is initialized; public methods
 * forward to native calls, many of them first returning a fixed code when the handle they need is
 * zero. Two handles drive everything. The static monClientHandle is shared by all instances and
 * serves server connection, login, device list, alarm record, account and search calls. Each
 * instance's cameraHandle serves calls on one device. The guards impose an order: a client must
 * exist before connect, login or camera creation does anything, and a camera must exist before
 * device calls reach the native layer. List queries return native list handles that are walked
 * with move-first and get-next methods and freed with the matching release method.
 */
package com.stream;

import android.text.TextUtils;

import app.camera.device.EventCallback;
import app.camera.device.PlayerController;

import com.Player.Core.CoustomFun.Entity.DevResponse;
import com.Player.Core.UserImg.UserImgEntity.AddImgStruct;
import com.Player.Core.UserImg.UserImgEntity.DelImgStruct;
import com.Player.Core.UserImg.UserImgEntity.UserImgCompareInfo;
import com.Player.Core.UserImg.UserImgEntity.UserImgSnapImgInfo;
import com.Player.Core.UserImg.UserImgEntity.UserImgStruct;
import com.Player.Source.AttendRecordRequest;
import com.Player.Source.AttendRecordResponse;
import com.Player.Source.AttendTimeWeek;
import com.Player.Source.Date_Time;
import com.Player.Source.DevInfo;
import com.Player.Source.FaceContrastRecordRequest;
import com.Player.Source.FaceContrastRecordResponse;
import com.Player.Source.FileThumbListener;
import com.Player.Source.FrameCallback;
import com.Player.Source.PlayerLogger;
import com.Player.Source.PortDataListener;
import com.Player.Source.TAccepterUser;
import com.Player.Source.TAlarmFrame;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TAlarmProbe;
import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TAlarmSetInfor;
import com.Player.Source.TBabyInfo;
import com.Player.Source.TCameraParam;
import com.Player.Source.TCurriculumInfo;
import com.Player.Source.TCustomConfig;
import com.Player.Source.TDCleanPlanInfo;
import com.Player.Source.TDateTime;
import com.Player.Source.TDemoDevInfo;
import com.Player.Source.TDemoSrvInfo;
import com.Player.Source.TDevAlarmEvent;
import com.Player.Source.TDevChannelInfo;
import com.Player.Source.TDevCodeInfo;
import com.Player.Source.TDevCodeSuport;
import com.Player.Source.TDevCodec;
import com.Player.Source.TDevIpInfo;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TDevRecordPlanEx;
import com.Player.Source.TDevRecordType;
import com.Player.Source.TDevSnapShot;
import com.Player.Source.TDevStorageInfo;
import com.Player.Source.TDevSystemInfo;
import com.Player.Source.TDevUpgradeInfo;
import com.Player.Source.TDevVersionInfo;
import com.Player.Source.TDevWifiInfor;
import com.Player.Source.TDownFile;
import com.Player.Source.TDownFrame;
import com.Player.Source.TEmailConfig;
import com.Player.Source.TFileListNode;
import com.Player.Source.TFileOpOrder;
import com.Player.Source.TFoodInfo;
import com.Player.Source.TGroupInfor;
import com.Player.Source.TImageColor;
import com.Player.Source.TKeyboardCmd;
import com.Player.Source.TLockControl;
import com.Player.Source.TLoginBackParam;
import com.Player.Source.TLoginParam;
import com.Player.Source.TMediaFrameInfo;
import com.Player.Source.TMp3FileInfo;
import com.Player.Source.TNewVerInfo;
import com.Player.Source.TRecFileInfo;
import com.Player.Source.TSearchDev;
import com.Player.Source.TSourceFrame;
import com.Player.Source.TSystemMsg;
import com.Player.Source.TUpMp3Info;
import com.Player.Source.TVendor;
import com.Player.Source.TVendorInfo;
import com.Player.Source.TVideoAttribute;
import com.Player.Source.TVideoFile;
import com.Player.Source.TWifiApInfor;
import com.Player.web.request.ConnectInfo;

import java.util.ArrayList;

/**
 * Synchronized methods lock the ChixiaoProtocol instance, but the state they guard
 * (monClientHandle, serverConnected, loggedIn) is static. Per-device state (cameraHandle, devVerNo
 * and the reusable output objects) belongs to the instance. The native methods at the end come in
 * two kinds: static ones that take every handle as an argument, and instance ones whose native
 * side also receives this object.
 */
public class ChixiaoProtocol {

    /**
     * Read only by waitP2pServerConnected. While it is false, a server state that is not ready is
     * waited on for up to four seconds. While it is true, the client is destroyed and recreated
     * instead. It is volatile so that a value set on another thread is seen by that loop.
     */
    public static volatile boolean connectReady;

    /**
     * Process-wide client handle returned by the native create calls; 0 means no client. Every
     * instance reads the same value, so destroying the client through one instance leaves all
     * others without a client, and their client-guarded methods return their failure codes.
     */
    public static long monClientHandle;

    /**
     * Handle of the last started device search, kept so that stopSearchDev and getSearchDevTable
     * can act on it later. A failed start stores 0, which those two methods treat as no search.
     */
    private long searchHandle = 0L;

    /**
     * Cached connection state. It becomes true only after CLTConnectServer returns a positive
     * value. It is cleared by the disconnect thread, by the connectServer wait timeout and by
     * destroyClient. connectServer and getClientState read it instead of asking the native layer.
     */
    private static boolean serverConnected;
    /**
     * Set only after a successful CLTLogin or CLTLoginEx. The connectServer wait timeout also sets
     * it to false together with serverConnected.
     */
    private static boolean loggedIn;

    /**
     * Value passed to the global CLTSetClientFlag by setVendorFlags, and by connectCamera when
     * md5Auth is on. connectCamera may later set the native flag to 0 without changing this field.
     */
    public static int clientFlagValue = 10;

    /**
     * Compared with the client custom flag in setVendorFlags; only an exact, case-sensitive match
     * triggers CLTSetClientFlag.
     */
    private static String tiandiKey = "tiandikuanshi";
    /**
     * Compared with the sdk argument of setUdpTrans; any other value, null included, makes that
     * method return -1.
     */
    private static final String suningKey = "suning";

    public static final int CLIENT_FLAG_CODE = 532;

    /**
     * Passed as the vendor flag to CLTSetVendorClientFlag or its Ex form each time a client is
     * created. It must therefore be set, for example through setVendorFlags, before createClient
     * or createClientEx to reach the new client.
     */
    public static String devVendorFlag = "";

    public static String clientCustomFlag = "";
    /**
     * Chooses which vendor flag call client creation makes. When it is empty, the two-flag
     * CLTSetVendorClientFlag is used. Otherwise CLTSetVendorClientFlagEx is used, which also
     * receives this value and clientFlagNum.
     */
    public static String customFlag = "";
    public static String clientCustom = "";

    /**
     * Count passed with customFlag to CLTSetVendorClientFlagEx; it is not read when customFlag is
     * empty.
     */
    public static int clientFlagNum;
    /**
     * When true, connectCamera sets the global client flag before connecting, and retries once
     * with the flag cleared when the result is -102.
     */
    public static boolean md5Auth;
    /**
     * Reset to false by destroyClient together with the cached connection flags.
     */
    public static boolean clientStarted;
    /**
     * Passed as the tunnel argument of RTSCreateClientEx in createClientEx. Changing it once a
     * client exists has no effect on that client, because createClientEx then returns the existing
     * handle.
     */
    public static boolean tunnelFlag;
    public static boolean debugFlag;

    /**
     * Native handle of the one camera this instance manages; 0 means none. Every create method
     * returns early while it is nonzero, so a second device needs closeCamera or destroyCamera
     * first, or another instance.
     */
    public long cameraHandle = 0L;

    /**
     * Mode passed to RTSCreateClientEx. Like tunnelFlag, it is read only when a new client is
     * created.
     */
    public static int clientMode = 1;
    /**
     * Device list save mode passed to CLTCreateClient; setSaveMode keeps it at 0 or 1.
     */
    private static int saveMode;

    /**
     * Cached device version number; -1 means not yet fetched. getDevVersion fills it once.
     * closeCamera, destroyCamera and destroyTestCamera reset it to -1 so that the next camera is
     * queried again.
     */
    public int devVerNo = -1;

    /**
     * enableFileThumbCallback registers the native thumbnail callback only while this is set, and
     * notifyFileThumb forwards to it.
     */
    FileThumbListener fileThumbListener;
    FrameCallback frameCallback;
    /**
     * Receives notifyEvent calls. It may be null, in which case events are dropped.
     */
    private EventCallback eventCallback;

    //通道信息
    public TDevChannelInfo channelInfo = new TDevChannelInfo();
    //报警信息
    public TAlarmFrame alarmFrame = new TAlarmFrame();
    //录像列表中的文件信息
    public TVideoFile videoFile = new TVideoFile();
    //视频码流信息
    public TSourceFrame videoFrame = new TSourceFrame();
    //音频码流信息
    public TSourceFrame audioFrame = new TSourceFrame();
    //接收用户信息
    public TAccepterUser accepterUser = new TAccepterUser();
    /**
     * Reused output object: getWifiApInfo passes this same instance to CLTGetWifiApInfo on every
     * call.
     */
    public TWifiApInfor wifiApInfo = new TWifiApInfor();
    //厂商信息
    public TVendor vendor = new TVendor();
    public TDownFile downFile = new TDownFile();
    public TDownFrame downFrame = new TDownFrame();
    //报警信息
    public TAlarmPushInfor alarmPushInfo = new TAlarmPushInfor();
    //分组信息
    public TGroupInfor groupInfo = new TGroupInfor();
    /**
     * Same instance passed to CameraListQueryNextNode on every queryNextMp3Node call, so a caller
     * that keeps an earlier result holds the object the next call is given to fill.
     */
    public TMp3FileInfo mp3FileInfo = new TMp3FileInfo();

    /**
     * True from the moment disconnectServer starts its thread until that thread finishes.
     * connectServer and cleanup poll it, and disconnectServer checks it to refuse a second
     * concurrent disconnect. It is volatile so that the polling threads see the thread's reset.
     */
    public volatile boolean disconnecting = false;

    /**
     * True while waitP2pServerConnected loops on a server state that is not ready, and false once
     * it returns. Other code can read it to see that a camera connect is waiting on the server.
     */
    public boolean waiting = false;

    /**
     * Switch for decodeString. The static initializer sets it to false, so IDs pass through
     * unchanged unless something sets it to true.
     */
    public static boolean decodeEnabled;

    /**
     * Pause in milliseconds between polls of the search table in searchDev and searchDevEx. With
     * the default 3000 and the eight polls of searchDevEx, a search that finds nothing takes about
     * 24 seconds.
     */
    public static int searchIntervalMs;

    static {
        // The library is loaded during class initialization, before any native method can run. If
        // it cannot be found, initialization fails with UnsatisfiedLinkError and the class cannot
        // be used.
        System.loadLibrary("ChixiaoProtocol");
        decodeEnabled = false;
        searchIntervalMs = 3000;
    }


    /**
     * 设置连接模式
     */
    public static void setClientMode(int _mode) {
        // Only RTSCreateClientEx reads the mode, so it has to be set before createClientEx creates
        // the client.
        clientMode = _mode;
    }

    /**
     * 设置P2P sdk 是否发送 UDP 数据
     *
     * @return
     */
    public static int setUdpTrans(boolean _udp, String sdk) {
        // Acts only when sdk equals suningKey and a client exists. Both other paths return -1, so
        // -1 does not tell the caller which check failed.
        if (suningKey.equals(sdk)) {
            if (monClientHandle != 0) {
                return SetIfUdpTransConn(monClientHandle, _udp);
            } else {
                return -1;
            }

        }
        return -1;
    }

    public static void setMd5Auth(boolean _md5Auth) {
        md5Auth = _md5Auth;
        // Only turning the flag on is logged. The flag itself is read later by connectCamera.
        if (md5Auth) {
            PlayerLogger.logBlue("ClientCustomFlag", "MD5 认证设备启动。");
        }
    }

    public static void setClientCustom(String sClientCustom) {
        clientCustom = sClientCustom;
    }

    public static void setSaveMode(int save_mode) {
        // Values outside 0 to 1 are logged and ignored, leaving the previous saveMode in place.
        // For example, setSaveMode(2) on a fresh class keeps the default 0.
        if (save_mode >= 0 && save_mode <= 1) {
            saveMode = save_mode;
        } else {
            PlayerLogger.logRed("NewAllStreamParser", "SetSaveMode i_iSaveMode error.");
        }
    }

    /**
     * Both flags are stored for later client creation. In addition, a custom flag equal to
     * tiandiKey sets the global native client flag to clientFlagValue at once. Flags set after the
     * client exists are not sent to that client.
     */
    public static void setVendorFlags(String devVendorFlag, String clientCustomFlag) {
        ChixiaoProtocol.devVendorFlag = devVendorFlag;
        ChixiaoProtocol.clientCustomFlag = clientCustomFlag;

        if (tiandiKey.equals(clientCustomFlag)) {
            CLTSetClientFlag(clientFlagValue);
            PlayerLogger.logBlue("ClientCustomFlag", "远航试客户端启动。");
        }
    }

    /**
     * 18 位的 id 在启用时按其倒数第 3、2 位的十六进制偏移还原中间 12 位。
     */
    public static String decodeString(String decodeString) {
        // IDs of any length other than 18, and any ID while decodeEnabled is false, are returned
        // unchanged. A null argument throws NullPointerException from length().
        if (decodeString.length() == 18 && decodeEnabled) {
            int oriLen = decodeString.length();
            int start = oriLen - 3;
            int end = oriLen - 1;
            // If the two characters are not valid hex, parseInt throws before decodeString is
            // reassigned. The exception is swallowed and the original 18-character string is
            // returned.
            try {
                // Characters at indices 15 and 16 form the hex offset, which is negated. The first
                // three characters and the last one are dropped. For example, if those two
                // characters are "0A", the offset is -10, and characters 3 to 14 are shifted by
                // -10 in StrOffset.
                String strHex = decodeString.substring(start, end);
                int iOffset = -Integer.parseInt(strHex, 16);
                decodeString = decodeString.substring(3, 15);
                decodeString = StrOffset(decodeString, iOffset);
            } catch (Exception e) {
            }
        }
        return decodeString;
    }



    /********************************************************************************************************
     **********************************************************************************************************
     ********************************************************p2p连接********************************************
     ********************************************************************************************************
     ********************************************************************************************************/

    public int setPrivateTrans(boolean udp, int device) {
        // Uses the static client handle. Returns -1 when no client exists, otherwise the native
        // result.
        if (monClientHandle == 0) {
            return -1;
        }
        return SetPrivateTrans(monClientHandle, udp, device);
    }

    public long startClient(String ip, int port) {
        // Overwrites monClientHandle with the int returned by CLTStartClient, widened to long,
        // without checking for an existing client. A result of 0 is logged as a failure and
        // returned.
        monClientHandle = CLTStartClient(ip, port);
        if (monClientHandle == 0) {
            PlayerLogger.logRed("NewAllStreamParser", "CLTStartClient fail.");
        } else {
            PlayerLogger.logGreen("NewAllStreamParser", "CLTStartClient, hMonClient is: " + monClientHandle);
        }
        return monClientHandle;
    }

    /**
     * 创建 P2P 句柄
     */
    public synchronized long createClientEx(String p2pserver, int port) {
        // Returns the existing client if one is set, so repeated calls ignore their arguments. A
        // null server or port 0 returns 0 without creating anything. Because the method is
        // synchronized, two calls on the same instance cannot both see 0 and each create a client.
        if (monClientHandle != 0) {
            return monClientHandle;
        } else if (p2pserver == null || port == 0) {
            return 0;
        }

        // tunnelFlag and clientMode are read here, and only when a client is created.
        monClientHandle = RTSCreateClientEx(p2pserver, port, tunnelFlag, clientMode);

        if (monClientHandle == 0) {
            PlayerLogger.logRed("NewAllStreamParser", "RTS_CreateClient CLTCreateClient fail.");
        } else {
            PlayerLogger.logGreen("NewAllStreamParser",
                    "RTS_CreateClient success, hMonClient is: " + monClientHandle
                            + ",sClientCustomFlag=" + clientCustomFlag
                            + ",sServerAddr:" + p2pserver + ",iServerPort" + port);
            // The vendor flags are applied to the new handle right after creation.
            // TextUtils.isEmpty treats both null and "" as empty, so a null customFlag also takes
            // the plain call.
            if (TextUtils.isEmpty(customFlag)) {
                CLTSetVendorClientFlag(monClientHandle, devVendorFlag, clientCustomFlag);
            } else {
                PlayerLogger.logGreen("NewAllStreamParser", "sDevVendorFlag: " + devVendorFlag
                        + ",sClientCustomFlag=" + clientCustomFlag + ",CustomFlag: "
                        + customFlag + ",clientFlagNum=" + clientFlagNum);
                CLTSetVendorClientFlagEx(monClientHandle, devVendorFlag, clientCustomFlag, customFlag, clientFlagNum);
            }

        }
        return monClientHandle;
    }

    public synchronized long createClient(String server, int port) {
        // Unlike createClientEx, this replaces monClientHandle without checking for an existing
        // client and does not validate its arguments. The current saveMode is passed in.
        monClientHandle = CLTCreateClient(server, port, saveMode);
        PlayerLogger.logBlue("CreateClient", "CLTCreateClient  Server:" + server + ",port:" + port + ",iDevListSaveMode" + saveMode);
        if (monClientHandle == 0) {
            PlayerLogger.logRed("NewAllStreamParser", "CreateClient CLTCreateClient fail.");
        } else {
            PlayerLogger.logGreen("NewAllStreamParser", "CreateClient success, hMonClient is: " + monClientHandle + ",sClientCustomFlag=" + clientCustomFlag);
            // Same vendor flag choice as in createClientEx: an empty customFlag selects the plain
            // call.
            if (TextUtils.isEmpty(customFlag)) {
                CLTSetVendorClientFlag(monClientHandle, devVendorFlag, clientCustomFlag);
            } else {
                CLTSetVendorClientFlagEx(monClientHandle, devVendorFlag, clientCustomFlag, customFlag, clientFlagNum);
            }

        }
        return monClientHandle;

    }

    /**
     * P2P 登陆
     */
    public synchronized int clientLogin(long hMonClient, String sZoneCode, String account, String password) {
        PlayerLogger.logGreen("NewAllStreamParser", "ClientLogin........");
        // The hMonClient argument is not read. The static handle is checked instead, and -111
        // means no client exists.
        if (monClientHandle == 0) {
            PlayerLogger.logRed("NewAllStreamParser", "ClientLogin fail, cause is hMonClient==0.");
            return -111;
        }
        // Already logged in: returns 1 without sending credentials again. Only clientLogout, a
        // disconnect or destroyClient clears loggedIn.
        if (loggedIn) {
            return 1;
        }
        // A result of 0 or below is returned as is and leaves loggedIn false, so the next call
        // tries again. Any positive result is reported as 1.
        int ret = CLTLogin(monClientHandle,sZoneCode, account, password);
        if (ret <= 0) {
            return ret;
        }
        loggedIn = true;
        return 1;
    }

    public synchronized int clientLoginEx(long hMonClient, String sZoneCode, String account, String password, TLoginParam param, TLoginBackParam backPam) {
        // Same flow as clientLogin, with login parameters and an object for returned values.
        // backPam is not passed to the native layer when no client exists or loggedIn is already
        // true, so in those cases it keeps whatever it held.
        PlayerLogger.logGreen("NewAllStreamParser", "ClientLoginEx........");
        if (monClientHandle == 0) {
            PlayerLogger.logRed("NewAllStreamParser", "ClientLoginEx fail, cause is hMonClient==0.");
            return -111;
        }
        if (loggedIn) {
            return 1;
        }

        int iRet = CLTLoginEx(monClientHandle,sZoneCode, account, password, param, backPam);
        if (iRet <= 0) {
            PlayerLogger.logRed("NewAllStreamParser", "ClientLoginEx CLTLoginEx fail, iRet is " + iRet);
            return iRet;
        }
        loggedIn = true;
        return 1;
    }

    /**
     * P2P 注销
     */
    public synchronized int clientLogout(long hMonClient) {
        PlayerLogger.logGreen("NewAllStreamParser", "ClientLogout........");
        if (monClientHandle == 0) {
            PlayerLogger.logRed("NewAllStreamParser", "ClientLogout fail, cuase is hMonClient==0.");
            return -111;
        }
        // The flag is cleared before the native logout, so it is false even if CLTLogout fails,
        // and the next login call sends credentials again.
        loggedIn = false;
        return CLTLogout(monClientHandle);
    }

    /**
     * P2P 连接服务器
     */

    public synchronized int connectServer(long hMonClient) {
        // Runs under this instance's lock. The disconnect thread does not take that lock, so it
        // can finish and clear disconnecting while this method waits.
        try {
            PlayerLogger.logGreen("NewAllStreamParser", "ClientConnectServer........");
            if (monClientHandle == 0) {
                PlayerLogger.logRed("NewAllStreamParser", "ClientConnectServer fail, cause is hMonClient==0.");
                return -111;
            }
            int count = 0;
            // Waits for a running disconnect so that a new connect does not overlap it. Each pass
            // sleeps 100 ms and logs on every tenth pass. The loop gives up once count passes 150,
            // which is after 152 sleeps or about 15 seconds. On timeout both cached flags are
            // forced to false, so the code below connects anew.
            while (disconnecting) {
                Thread.sleep(100);
                if (count % 10 == 0) {
                    PlayerLogger.logRed("isDisConnecting", "isDisConnecting please waiting!");

                }
                if (count > 150) {
                    serverConnected = false;
                    loggedIn = false;
                    PlayerLogger.logRed("isDisConnecting", "isDisConnecting 15 second time over!");
                    break;
                }
                count++;

            }
            // Already connected: returns 1 without a native call.
            if (serverConnected) {
                return 1;
            }
            // 30 * 1000 is the timeout passed to the native connect. Only a positive result sets
            // serverConnected; 0 or a negative code is returned unchanged.
            int ret = CLTConnectServer(monClientHandle, 30 * 1000);
            if (ret <= 0) {
                PlayerLogger.logRed("CLTConnectServer", "CLTConnectServer:" + ret);
                return ret;
            }

            serverConnected = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Restores the interrupt status that Thread.sleep cleared, so callers further up still
            // see the interrupt. Any exception is reported as -1.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return -1;
        }
        return 1;
    }

    /**
     * p2p 客户端和服务器断开连接
     */
    public synchronized int clientDisconnect(long hMonClient) {
        PlayerLogger.logGreen("NewAllStreamParser", "Client_Disconnect........");

        if (monClientHandle == 0) {
            PlayerLogger.logRed("NewAllStreamParser", "Client_Disconnect fail, cause is hMonClient==0.");
            return -111;
        }
        // Starts the asynchronous disconnect only when the cached state says connected, and
        // returns 1 at once without waiting for it. cleanup is the method that waits on
        // disconnecting.
        if (serverConnected) {
            disconnectServer();
        }

        return 1;
    }

    public synchronized void disconnectServer() {
        // A call made while a disconnect thread from this class is still running returns at once,
        // so this method starts only one CLTDisconnectServer at a time.
        if (disconnecting) {
            return;
        }

        disconnecting = true;
        // The native disconnect runs on a new thread so the caller is not blocked. The cached
        // flags are cleared only after it returns, and disconnecting is cleared last, so a thread
        // polling disconnecting already sees the flags false.
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                // Reads monClientHandle when the thread runs, not when it was started.
                CLTDisconnectServer(monClientHandle);
                serverConnected = false;
                loggedIn = false;
                disconnecting = false;
            }
        }).start();
    }

    /**
     * 销毁 P2P 客户端
     */
    public synchronized void cleanup(long hMonClient, boolean cancelIpConn) {
        // The hMonClient argument is only logged and cancelIpConn is not read; all work uses the
        // static handle. With no client the call does nothing.
        if (monClientHandle != 0) {
            PlayerLogger.logGreen("NewAllStreamParser", "ClientCleanup 00000000.........hMonClient is " + monClientHandle + "  PMonClient is " + hMonClient);
            PlayerLogger.logGreen("NewAllStreamParser", "ClientCleanup 11111111.........");
            // The disconnect is asynchronous, so its thread is waited for before CLTDestroyClient;
            // monClientHandle is then cleared.
            disconnectServer();
            // Waits without a time limit for the disconnect thread, including one started earlier,
            // since disconnectServer returns early in that case. An interrupt does not end the
            // wait; it is recorded and restored after the loop so that the destroy still runs.
            boolean interrupted = false;
            while (disconnecting) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            // The client is destroyed only after the disconnect has finished. The handle is then
            // zeroed so that later calls take their no-client paths.
            CLTDestroyClient(monClientHandle);
            monClientHandle = 0L;
            PlayerLogger.logGreen("NewAllStreamParser", "ClientCleanup 2222222222.........");
        }
    }

    /********************************************************************************************************
     **********************************************************************************************************
     ********************************************** 摄像机操作 ************************************************
     ********************************************************************************************************
     ********************************************************************************************************/

    /**
     * 创建摄像机
     */
    public long createCamera(String connectInfo) {
        // Returns 0 with no client, and the existing handle when a camera already exists. A fresh
        // create returns 1 on success and 0 on failure; the handle itself stays in cameraHandle.
        if (monClientHandle == 0) {
            return 0;
        } else if (cameraHandle != 0L) {
            return cameraHandle;
        }

        ConnectInfo ci = ConnectInfo.changetoConnectInfo(connectInfo);
        PlayerLogger.logBlue("Create_Camera", ci.toString());

        // The connect string is parsed into ConnectInfo fields. An empty or null DevIp, or the
        // literal text "null", selects a cloud camera by DevId. Any other value selects a camera
        // by address and port.
        if (TextUtils.isEmpty(ci.DevIp) || "null".equals(ci.DevIp)) {
            cameraHandle = createCameraOfCloud(ci.VendorId, ci.DevId,
                    ci.DevUserName, ci.DevUserPwd, ci.DevChNo, ci.DevStreamNo);

        } else {
            cameraHandle = createCameraOfAddr(ci.VendorId, ci.DevIp, ci.DevPort, ci.DevUserName, ci.DevUserPwd, ci.DevChNo, ci.DevStreamNo);
        }

        PlayerLogger.logBlue("Create_Camera", "CreateCamera SUCCESS, PCamera: " + cameraHandle);
        if (cameraHandle == 0) {
            PlayerLogger.logRed("NewAllStreamParser", "CreateCamera fail, ret: " + cameraHandle);
            return cameraHandle;
        } else {
            return 1;
        }
    }

    public long createCameraOfCloud(int vendorId, String sDevUmId, String sDevUserName,
                                    String sDevPwd, int iChNo, int iStreamNo) {
        // An empty ID returns 0 before the native call. Otherwise the ID goes through
        // decodeString, so with decodeEnabled an 18-character ID reaches the native layer as its
        // shifted middle part.
        if (monClientHandle == 0) {
            return 0;
        } else if (cameraHandle != 0L) {
            return cameraHandle;
        }
        if (TextUtils.isEmpty(sDevUmId)) {
            return 0;
        }

        sDevUmId = decodeString(sDevUmId);

        cameraHandle = RTSCreateCameraOfCloud(monClientHandle, vendorId, sDevUmId, sDevUserName, sDevPwd, iChNo, iStreamNo);


        if (cameraHandle == 0) {
            return 0;
        } else {
            return cameraHandle;
        }
    }

    public long createCameraOfAddr(int vendorId, String sDevAddr, int iDevPort,
                                   String sDevUserName, String sDevPwd, int iChNo, int iStreamNo) {
        // Like createCameraOfCloud but addressed by host and port, with no ID decoding and no
        // argument checks.
        if (monClientHandle == 0) {
            return 0;
        } else if (cameraHandle != 0L) {
            return cameraHandle;
        }

        cameraHandle = RTSCreateCameraOfAddr(monClientHandle, vendorId, sDevAddr,
                iDevPort, sDevUserName, sDevPwd, iChNo, iStreamNo);
        if (cameraHandle == 0) {
            return 0;
        } else {
            return cameraHandle;
        }
    }

    public long createCameraOfConnParam(int iVendorId, int iChNo, String sDevAddr,
                                        String sDevUserName, String sDevPwd, int iDevPort) {
        // The argument order differs from createCameraOfAddr: the channel comes before the
        // address, and the port comes last. This native is an instance method, unlike the other
        // two create calls.
        if (monClientHandle == 0) {
            return 0;
        } else if (cameraHandle != 0L) {
            return cameraHandle;
        }

        cameraHandle = RTSCreateCameraOfConnParam(monClientHandle, iVendorId, iChNo, sDevAddr,
                sDevUserName, sDevPwd, iDevPort);
        if (cameraHandle == 0) {
            PlayerLogger.logRed("NewAllStreamParser", "Parser_CreateDemoCamera fail");
            return 0;
        } else {
            return cameraHandle;
        }
    }

    public int closeCamera(long cClient) {
        // Clears cameraHandle and devVerNo even when destroyCamera did not reach the native call,
        // for example when no client exists. Returns 0 when a camera was set and -102 otherwise.
        // The cClient argument is not read.
        if (cameraHandle != 0L) {
            destroyCamera();
            cameraHandle = 0L;
            devVerNo = -1;
            return 0;
        }
        return -102;
    }

    public int destroyCamera() {
        // Returns 1 when no client exists, leaving cameraHandle as it is; 2 when no camera exists;
        // and 0 after RTSDestroyCamera. The native result is not returned.
        if (monClientHandle == 0) {
            return 1;
        }
        if (cameraHandle == 0) {
            return 2;
        }

        RTSDestroyCamera(monClientHandle, cameraHandle);
        cameraHandle = 0L;
        devVerNo = -1;
        return 0;
    }

    public int destroyTestCamera(long cClient) {
        // Uses the caller's cClient rather than the static handle, and needs both it and the
        // camera to be nonzero; otherwise returns -102.
        if (cameraHandle != 0L && cClient != 0) {
            TestDestroyCamera(cClient, cameraHandle);
            cameraHandle = 0L;
            devVerNo = -1;
            return 0;
        }
        return -102;
    }

    public int disconnectHsum() {
        // Returns -1 without a camera, otherwise the native disconnect result. cameraHandle is
        // kept, so destroyCamera still has a handle to release afterwards.
        if (cameraHandle != 0) {
            return HsumCameraDisconnect(cameraHandle);
        }
        return -1;
    }

    public int getWorkState() {
        // No camera check here or in setWorkState and setMonitorMode: a zero handle is passed to
        // the native call as is.
        return KlGetWorkState(cameraHandle);
    }

    public int setWorkState(int workState) {
        return KlSetWorkState(cameraHandle, workState);
    }

    public int setMonitorMode(int monitorMode) {
        return KlSetMonitorMode(cameraHandle, monitorMode);
    }

    public String getConnectedType() {
        if (cameraHandle != 0) {
            // Maps native type 1 to "P", 2 to "T" and 3 to "I". Any other value, or no camera,
            // gives an empty string.
            switch (CameraGetConnectedType(cameraHandle)) {
                case 1:
                    return "P";
                case 3:
                    return "I";
                case 2:
                    return "T";
            }

        }
        return "";
    }

    int getDevVersion() {
        int iRet = 0;
        // The device info is fetched only while devVerNo is -1, and stored only when getDevInfo
        // returns 0. The method returns the nonzero getDevInfo code when a query ran and failed,
        // and -1 in every other case, success included. The version is therefore read from
        // devVerNo, not from the return value.
        if (-1 == devVerNo) {
            DevInfo stDevInfo = new DevInfo();
            iRet = getDevInfo(stDevInfo);
            if (0 == iRet) {
                devVerNo = stDevInfo.usDevVerNo;
            }
        }

        if (0 != iRet) {
            return iRet;
        }
        return -1;
    }

    public int setBindLoginUser(long cClient, int dvrlogintype) {
        // -9 is this method's no-client code, shared with getBindLoginUser and the add-limit
        // methods. The cClient argument is not read.
        if (monClientHandle == 0) {
            return -9;
        }
        return CLTSetBindLoginUser(monClientHandle, dvrlogintype);
    }

    public int getDevChNum() {
        if (cameraHandle != 0) {
            return CameraGetDevChNum(cameraHandle);
        }
        return -1;
    }

    public int getClientAlarmNotifyParam() {
        if (monClientHandle != 0) {
            return CLTGetClientAlarmNotifyParam(monClientHandle);
        }
        return -1;
    }

    public int setClientAlarmNotifyParam(int iNotifyParam) {
        if (monClientHandle != 0) {
            return CLTSetClientAlarmNotifyParam(monClientHandle, iNotifyParam);
        }
        return -1;
    }

    public int startPlayMp3File(String fileName) {
        // The Mp3 methods return 1 without a camera, except queryMp3FileList, which returns 0
        // because its result is a list handle.
        if (cameraHandle == 0) {
            return 1;
        }
        return CameraCallCustomFuncStartPlayMp3File(cameraHandle, fileName);
    }

    public int stopPlayMp3File(String fileName) {
        if (cameraHandle == 0) {
            return 1;
        }
        return CameraCallCustomFuncStopPlayMp3File(cameraHandle, fileName);
    }

    public long queryMp3FileList() {
        if (cameraHandle == 0) {
            return 0;
        }
        // The returned handle is walked with queryNextMp3Node and counted with queryNodeNum; 0
        // means no list.
        return CameraCallCustomFuncQueryMp3FileList(cameraHandle);
    }

    public int deleteMp3File(String fileName) {
        if (cameraHandle == 0) {
            return 1;
        }
        return CameraCallCustomFuncDeleteMp3File(cameraHandle, fileName);
    }

    public TUpMp3Info startUploadMp3File(String sFileName, int iChNo, TUpMp3Info pUpMp3Info) {
        if (cameraHandle == 0) {
            return null;
        }
        // Returns null without a camera, otherwise whatever the native call returns for
        // pUpMp3Info. uploadFileData and stopUploadMp3File take the same channel number.
        return CameraStartUploadMp3File(cameraHandle, sFileName, iChNo, pUpMp3Info);
    }

    public int stopUploadMp3File(int iChNo) {
        if (cameraHandle == 0) {
            return 1;
        }
        return CameraStopUploadMp3File(cameraHandle, iChNo);
    }

    public int uploadFileData(int iChNo, byte[] pFileData, int iDataLen) {
        if (cameraHandle == 0) {
            return 1;
        }
        return CameraUploadFileData(cameraHandle, iChNo, pFileData, iDataLen);
    }

    public int ctrlVolume(String recFileName, int iVol) {
        if (cameraHandle == 0) {
            return 1;
        }
        return CameraCallCustomFuncCtrlVolume(cameraHandle, recFileName, iVol);
    }

    public long queryDevChName(String userId) {
        // The user ID is the first native argument and the camera handle the second, the reverse
        // of the other camera calls. Returns 0 without a camera.
        PlayerLogger.logBlue("PCamera", "PCamera:" + cameraHandle);
        if (cameraHandle == 0) {
            return 0;
        }

        return CameraCallCustomFuncQueryDevCHName(userId, cameraHandle);

    }

    public long queryDevAlarmType(String userId) {
        PlayerLogger.logBlue("PCamera", "PCamera:" + cameraHandle);
        if (cameraHandle == 0) {
            return 0;
        }

        return CameraCallCustomFuncQueryDevAlarmType(userId, cameraHandle);
    }

    public long queryDevRecordType(String userId) {
        PlayerLogger.logBlue("PCamera", "PCamera:" + cameraHandle);
        if (cameraHandle == 0) {
            return 0;
        }

        return CameraCallCustomFuncQueryDevRecordType(userId, cameraHandle);
    }

    public int setIpConfig(TDevIpInfo devIPInfo) {
        // Returns 0 without a camera; the getters below return null in the same case.
        if (cameraHandle != 0) {
            PlayerLogger.logBlue("CameraSetIpConfig", "开始设置设备Ip地址");
            return CameraSetIpConfig(cameraHandle, devIPInfo);
        }
        PlayerLogger.logRed("CameraSetIpConfig", "未创建摄像机ID");
        return 0;
    }

    public TDevIpInfo getIpConfig() {
        if (cameraHandle != 0) {
            PlayerLogger.logBlue("CameraGetIpConfig", "开始获取设备Ip地址");
            return CameraGetIpConfig(cameraHandle, new TDevIpInfo());
        }
        PlayerLogger.logRed("CameraGetIpConfig", "未创建摄像机ID");
        return null;
    }

    public int matchStorage(int matchType) {
        if (cameraHandle != 0) {
            PlayerLogger.logBlue("CameraFormateStorage", "开始格式化设备");
            // Forwards matchType as the type argument of CameraFormateStorage. Returns 0 without a
            // camera.
            return CameraFormateStorage(cameraHandle, matchType);
        }
        PlayerLogger.logRed("CameraFormateStorage", "未创建摄像机ID");
        return 0;
    }

    public int setDevPassword(String devUserName, String oldPassword, String newPassword) {
        if (cameraHandle != 0) {
            return CameraSetDevPassword(cameraHandle, devUserName, oldPassword, newPassword);
        }
        return 0;
    }

    public int setDevTime(TDateTime dateTime) {
        if (cameraHandle != 0) {
            return CameraSetDevTime(cameraHandle, dateTime);
        }
        PlayerLogger.logRed("CameraSetDevTime", "未创建摄像机ID");
        return 0;
    }

    public TDateTime getDevTime() {
        if (cameraHandle != 0) {
            PlayerLogger.logBlue("CameraGetIpConfig", "开始获取设备时间");
            return CameraGetDevTime(cameraHandle, new TDateTime());
        }
        PlayerLogger.logRed("CameraGetIpConfig", "未创建摄像机ID");
        return null;
    }

    public TDevStorageInfo getDevStorage() {
        if (cameraHandle != 0) {
            PlayerLogger.logBlue("TDevStorageInfo", "开始获取设备储存");
            return CameraGetDevStorage(cameraHandle, new TDevStorageInfo());
        }
        PlayerLogger.logRed("TDevStorageInfo", "未创建摄像机ID");
        return null;
    }

    public int getEmailConfig(TEmailConfig emailConfig) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraGetEmailConfig(cameraHandle, emailConfig);
    }

    public int setEmailConfig(TEmailConfig emailConfig) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraSetEmailConfig(cameraHandle, emailConfig);
    }

    public int getCodeSuportParam(TDevCodeSuport devCodeSuport) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraGetCodeSuportParam(cameraHandle, devCodeSuport);
    }

    /**
     * 获取当前视频的色彩
     */
    public int getVideoImageColor(TImageColor stColor) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraGetVideoImageColor(cameraHandle, stColor);
    }

    /**
     * 设置当前视频的色彩
     */
    public int setVideoImageColor(TImageColor stColor) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraSetVideoImageColor(cameraHandle, stColor);
    }

    public int getVideoWidgetAttribute(TVideoAttribute stVideoAttribute) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraGetVideoWidgetAttribute(cameraHandle, stVideoAttribute);
    }

    public int setVideoWidgetAttribute(TVideoAttribute stVideoAttribute) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraSetVideoWidgetAttribute(cameraHandle, stVideoAttribute);
    }

    /**
     * 检测是否有新版本
     *
     * @param in_iDevMode 设备型号
     * @return 新版本信息
     */
    public TNewVerInfo getNewVerInfo(long hMonClient, int in_iDevMode, String in_pDevVname, String in_pServerAddr) {
        if (monClientHandle == 0) {
            return null;
        }
        TNewVerInfo newVerInfo = new TNewVerInfo();
        return GetNewVerInfo(monClientHandle, in_iDevMode, in_pDevVname, in_pServerAddr, newVerInfo);
    }

    public int downloadNewVersion(int iMode) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraDownloadNewVersion(cameraHandle, iMode);
    }

    public int openCom(int iDevFuncMode, int iBaudRate, int iDataBit, int iStopBit, int iParity, int iFlowCtrl) {
        // The serial port calls check both handles: 130 means no client, and 131 means a client
        // but no camera.
        if (0 == monClientHandle) {
            return 130;
        }
        if (0 == cameraHandle) {
            return 131;
        }
        return CameraComOpen(cameraHandle, iDevFuncMode, iBaudRate, iDataBit, iStopBit, iParity, iFlowCtrl);
    }

    public int closeCom(int iDevFuncMode, int iChOrSerialNo) {
        if (0 == monClientHandle) {
            return 130;
        }
        if (0 == cameraHandle) {
            return 131;
        }
        return CameraComClose(cameraHandle, iDevFuncMode, iChOrSerialNo);
    }

    public int sendComData(int iDevFuncMode, int iAction, byte[] pData, int iDataLen) {
        if (0 == monClientHandle) {
            return 130;
        }
        if (0 == cameraHandle) {
            return 131;
        }
        return CameraComSendData(cameraHandle, iDevFuncMode, iAction, pData, iDataLen);
    }

    public int setDevCode(TDevCodeInfo codeInfo) {
        // No camera check: a zero handle goes to the native call.
        return CameraSetDevCode(cameraHandle, codeInfo);
    }

    public TDevCodeInfo getDevCode(int iChNo) {
        if (cameraHandle != 0) {
            // The log shows the channel as iChNo + 1, so channel 0 appears as the first channel.
            // The native call still gets iChNo unchanged.
            PlayerLogger.logBlue("CameraGetDevCode", "开始获取设备第" + (iChNo + 1) + "通道的编码信息");
            TDevCodeInfo codeInfo = new TDevCodeInfo();
            return CameraGetDevCode(cameraHandle, iChNo, codeInfo);
        }
        PlayerLogger.logRed("CameraGetDevCode", "未创建摄像机ID");
        return null;
    }

    public int getDevInfoByHandle(DevInfo pDevConfig, long hCamera) {
        // Uses the caller's camera handle instead of cameraHandle, so it can query a camera this
        // instance does not hold. Returns -1 for a zero handle.
        if (hCamera != 0) {
            return CameraGetDevInfo(hCamera, pDevConfig);
        }
        return -1;
    }

    public int setLock(int iLockNum, TLockControl lockControl) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraSetLock(cameraHandle, iLockNum, lockControl);
    }

    /*******************************************************************************************************
     *********************************************查询录像列表****************************************************
     ***************************************************************************************************/
    public long queryFile(Date_Time begin, Date_Time end, int iChannel, int iDevType, int iType, int iFileType, int p2pmode) {
        if (cameraHandle != 0) {
            // Returns a query list handle, or -1 without a camera. The list is walked with
            // moveFirstList and getNextFile and freed with releaseList.
            return CameraQueryFile(cameraHandle, iChannel, iDevType, begin, end, iType, iFileType, p2pmode);
        }
        return -1;
    }

    public void moveFirstList(long hQueryList) {
        // Neither this method nor releaseList checks the list handle; it is passed to native code
        // as given.
        CameraListMoveFirst(hQueryList);
    }

    public TVideoFile getNextFile(long hQueryList) {
        if (cameraHandle != 0 && hQueryList != 0) {
            // A new TVideoFile is created for each call, so returned entries are distinct objects.
            // null means either the end of the list or a missing camera or list handle; the two
            // cases differ only in the log line.
            TVideoFile recFileInfo = CameraGetNextFile(cameraHandle, hQueryList, new TVideoFile());
            if (recFileInfo != null) {
                PlayerLogger.logBlue("Camera_GetNextFile", "Camera_GetNextFile:" + recFileInfo.toString());
            } else {
                PlayerLogger.logBlue("Camera_GetNextFile", "GetNextRecFile:结束");

            }
            return recFileInfo;
        } else {
            PlayerLogger.logBlue("Camera_GetNextFile", "PCamera != 0 && hQueryList != 0");
            return null;
        }
    }

    public void releaseList(long hQueryList) {
        CameraReleaseList(hQueryList);
    }

    /**
     * 可根据用户邮箱，语言形式发送重置密码操作
     *
     * @param sendRestHandle
     * @param in_pUserId
     * @param language
     * @return
     */
    public int sendResetPassword(long sendRestHandle, String in_pUserId, String language) {
        PlayerLogger.logBlue("SendResetPasswordEmail", "SendResetPasswordEmail--->sendRestHandle:" + sendRestHandle + ",in_pUserId:" + in_pUserId + ",language:" + language);

        // The handle is passed to SendResetPWD without a check, and no client handle is involved.
        return SendResetPWD(sendRestHandle, in_pUserId, language);
    }


    public TDevAlarmEvent queryNextAlarmType(long hQueryList) {
        if (hQueryList != 0) {
            // Each call allocates a new TDevAlarmEvent. Returns null when the list handle is 0.
            return CameraListQueryNextAlarmType(hQueryList, new TDevAlarmEvent());
        }
        return null;
    }

    public int getAlarmProbe(TAlarmProbe stAlarmProbe) {
        // No camera check in getAlarmProbe or setAlarmProbe; getAlarmProbeEx below is the checked,
        // per-channel form.
        return CameraGetAlarmProbe(cameraHandle, stAlarmProbe);
    }

    public int setAlarmProbe(TAlarmProbe stAlarmProbe) {
        return CameraSetAlarmProbe(cameraHandle, stAlarmProbe);
    }

    public TFileListNode getNextDevNode(long hClient, long hModifyHandle) {
        if (monClientHandle == 0) {
            return null;
        }
        TFileListNode modifyNode = new TFileListNode();
        // The hClient argument is ignored. The static handle is passed together with the caller's
        // list handle. Returns null when no client exists.
        modifyNode = CLTDevListGetNextDevNode(monClientHandle, hModifyHandle, modifyNode);
        return modifyNode;
    }

    public int addDevNtdCheck(long hClient, TFileListNode hClientCurNode, String sAddDevId) {
        if (monClientHandle == 0) {
            return -1;
        }
        // Adds a node with node type 0, an empty user name and password and channel 0, using the
        // same fixed save-bit and storage-server arguments as addDevNode. It reports only whether
        // the native call returned a string: 1 for non-null, and -1 for null or no client.
        String ret = CLTAddDevNode(monClientHandle, hClientCurNode, 0, sAddDevId, 1, 1008, "", "", 0);
        if (ret != null) {
            return 1;
        } else {
            return -1;
        }
    }

    public String addDevNode(long hClient, TFileListNode hClientCurNode, int iDevNodeType, String sDevId, String sDevUserName, String sDevPwd, int iChNo) {
        if (monClientHandle == 0) {
            return null;
        }
        // Returns the native result string, or null when no client exists, so a null result does
        // not by itself tell the two cases apart.
        return CLTAddDevNode(monClientHandle, hClientCurNode, iDevNodeType, sDevId, 1, 1008, sDevUserName, sDevPwd, iChNo);
    }

    public String addDevNodeEx(long hClient, TFileListNode hClientCurNode, int iDevNodeType, String sDevId, int ibLoginOnly, int iCallPwd, String sCallPass, String sDevUserName, String sDevPwd, int iMobileDisplay, int iPcDisplay) {
        if (monClientHandle == 0) {
            return null;
        }
        return CLTAddDevNodeEx(monClientHandle, hClientCurNode, iDevNodeType, sDevId, ibLoginOnly, iCallPwd, sCallPass, sDevUserName, sDevPwd, iMobileDisplay, iPcDisplay);

    }

    public String addDevNodeExEx(long hClient, TFileListNode hClientCurNode, int iDevNodeType, String sDevId, int ibLoginOnly, int iCallPwd, String sCallPass, String sIpAddrFromIP, int iIsCustomVendor, String sDevUserName, String sDevPwd, int iMobileDisplay, int iPcDisplay, int iDevSaveBits) {
        if (monClientHandle == 0) {
            return null;
        }

        return CLTAddDevNodeExEx(monClientHandle, hClientCurNode, iDevNodeType, sDevId, ibLoginOnly, iCallPwd, sCallPass, sIpAddrFromIP, iIsCustomVendor, sDevUserName, sDevPwd, iMobileDisplay, iPcDisplay, iDevSaveBits);

    }

    public int delDevNode(long hClient, TFileListNode hModifyHandle) {
        if (monClientHandle == 0) {
            return -1;
        }
        return CLTDelDevNode(monClientHandle, hModifyHandle);
    }

    public int modifyDevIpaddr(int iFuncMode, String pDevOldAddr, String pDevOldUsr, String pDevOldPwd, String sIpAddr, String sUserName, String sPassword) {
        // This call and the following modify calls that start with a function mode take no client
        // handle, and they run whether or not a client exists.
        return CLTModifyDevIpaddr(iFuncMode, pDevOldAddr, pDevOldUsr,
                pDevOldPwd, sIpAddr, sUserName, sPassword);
    }

    public int modifyDevPwd(int iFuncMode, String pDevOldAddr, String sUsrName, String sOldPwd, String sNewPwd) {
        return CLTModifyDevPwd(iFuncMode, pDevOldAddr, sUsrName, sOldPwd, sNewPwd);
    }

    public int modifyDevPwdByHandle(long hClient, String sSrcServerIP, String sSrcUserID, String sUpdateUserID) {
        // Resolves to the four-argument CLTModifyDevPwd overload because its first argument is a
        // long handle. Returns -1 without a client.
        return (monClientHandle != 0) ? CLTModifyDevPwd(monClientHandle, sSrcServerIP, sSrcUserID, sUpdateUserID) : -1;
    }

    public int enableDevDhcp(int iFuncMode, String sIpAddr, String sUserName, String sPassword, int iEnable) {
        return CLTEnableDevDhcp(iFuncMode, sIpAddr, sUserName, sPassword, iEnable);
    }


    public int modifyDevName(int iFuncMode, String pDevOldAddr, String pDevOldUsr, String sNewDevName) {
        return CLTModifyDevName(iFuncMode, pDevOldAddr, pDevOldUsr, sNewDevName);

    }

    public int getLocalDeviceList() {
        try {
            // The 100 ms pause runs before every query. An interrupt is printed, the query still
            // runs, and the thread's interrupt status is left cleared. There is no client check:
            // the static handle goes to LocalDeviceList even when it is 0, together with a fixed
            // user name.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return LocalDeviceList(monClientHandle, "nologinuser");
    }

    public String getMessage(long hClient, int iMsgClass) {
        if (monClientHandle != 0) {
            return CLTGetMessage(monClientHandle, iMsgClass);
        } else {
            return null;
        }
    }

    public TAlarmPushInfor getPushAlarmInfo(long hClient) {
        if (monClientHandle == 0) {
            return null;
        }
        TAlarmPushInfor alarmPushInfo = new TAlarmPushInfor();
        // The local variable shadows the field of the same name, so each call passes a new object
        // rather than the shared alarmPushInfo. The static handle is only checked, not passed.
        return CLTGetPushAlarmInfo(alarmPushInfo);
    }

    public int checkGlobalPop(long g_hClient, int iAuthType) {
        if (monClientHandle != 0) {
            return CLTCheckGlobalPop(monClientHandle, iAuthType);
        }
        return -1;
    }

    public int checkDevPop(long g_hClient, TFileListNode pCurNode, int iAuthType) {
        if (monClientHandle != 0) {
            return CLTCheckDevPop(monClientHandle, pCurNode, iAuthType);
        }
        return -1;
    }

    public int modifyDevNodeInfo(long hClient, TFileListNode hClientNode, TDevNodeInfor pDevNodeInfor) {
        if (monClientHandle != 0) {
            return CLTModifyDevNodeInfo(monClientHandle, hClientNode, pDevNodeInfor);
        } else {
            return -1;
        }
    }

    public TFileListNode getModifyNode(long g_hClient) {
        if (monClientHandle == 0) {
            return null;
        }
        // As in getPushAlarmInfo, the native call takes no handle; the client check only chooses
        // between calling it and returning null.
        return CLTGetModifyNode(new TFileListNode());
    }

    public int releaseDevList(long hClient, long hModifyHandle) {
        if (monClientHandle == 0) {
            return -111;
        }
        return CLTDevListRelease(monClientHandle, hModifyHandle);
    }

    public String queryRegEmail(long g_hClient, String pSrcServerIP) {
        if (monClientHandle != 0) {
            return CLTQueryRegEmail(monClientHandle, pSrcServerIP);
        }
        // Returns an empty string rather than null when no client exists.
        return "";
    }

    public String getLastError(long hClient) {
        // Without a client, getLastError returns "" and getLastErrorEx returns -111.
        if (monClientHandle == 0) {
            return "";
        }
        return CLTGetLastError(monClientHandle);
    }

    public int getLastErrorEx(long hClient) {
        if (monClientHandle == 0) {
            return -111;
        }
        return CLTGetLastErrorEx(monClientHandle);
    }

    public TGroupInfor getNextGroup(int iRecNo) {
        // No client check. Every call passes the shared groupInfo object together with the
        // caller's position.
        return CLTDevGroupListGetNextData(iRecNo, groupInfo);
    }

    public int requestSendSecurityCode(long g_hClient, String sPhoneNum) {
        if (monClientHandle != 0) {
            return CLTRequestSendSecurityCode(monClientHandle, sPhoneNum);
        }
        return -1;
    }

    public int registerBySecurityCode(long g_hClient, String sSecurityCodeMes, String sRegPwd, String sAddress, int iSex, String sEmail) {
        if (monClientHandle != 0) {
            return CLTRegisterBySecurityCode(monClientHandle, sSecurityCodeMes, sRegPwd, sAddress, iSex, sEmail);
        }
        return -1;
    }

    public int registerAccountByNoActive(long g_hClient, String sUserName, int iSex, String sRegPwd, String sType, String sAddress, String sKey, String sSuccAddr) {
        if (monClientHandle != 0) {
            return CLTRegisterAccountByNoActive(monClientHandle, sUserName, iSex, sRegPwd, sType, sAddress, sKey, sSuccAddr);
        }
        return -1;
    }

    public int registerAccountByNoActiveV2(long g_hClient, String sUserName, int iSex, String sRegPwd, String sType, String sAddress, String sKey, String sSuccAddr, String sAppId) {
        if (monClientHandle != 0) {
            return CLTRegisterAccountByNoActiveV2(monClientHandle, sUserName, iSex, sRegPwd, sType, sAddress, sKey, sSuccAddr, sAppId);
        }
        return -1;
    }

    public byte[] callCustomFunc(int iAction, byte[] pInBuf) {
        // No camera check in callCustomFunc, callCustomFuncEx or callCustomFuncExEx; a zero handle
        // is passed on when no camera exists.
        return CallCustomFunc(cameraHandle, iAction, pInBuf);
    }

    public int addDirectDev(long hClient, TFileListNode hClientCurNode, String sAliasName, int iVendorId, String sDevAddr, int iDevPort,
                            String sDevUserName, String sDevPwd, int iChNo, int iStreamNo) {
        if (monClientHandle != 0) {

            return CLTAddDirectDev(monClientHandle, hClientCurNode, sAliasName, iVendorId, sDevAddr, iDevPort, sDevUserName, sDevPwd, iChNo, iStreamNo);
        } else {
            return -1;
        }
    }

    public int addDirectCamera(long hClient, TFileListNode hClientCurNode, String sAliasName, int iVendorId, String sCameraAddr, int iCameraPort,
                               String sCameraUserName, String sCameraPwd, int iChNo, int iStreamNo) {
        if (monClientHandle != 0) {
            return CLTAddDirectCamera(monClientHandle, hClientCurNode, sAliasName, iVendorId,
                    sCameraAddr, iCameraPort, sCameraUserName, sCameraPwd, iChNo, iStreamNo);

        } else {
            return -1;
        }
    }

    public int addP2pCloudDev(long hClient, TFileListNode hClientCurNode, String appId, String appKey, String sDevUserName, String sDevPwd,
                              int iChNo, int iStreamNo) {
        if (monClientHandle != 0) {
            return CLTAddP2pCloudDev(monClientHandle, hClientCurNode, appId, appKey, sDevUserName, sDevPwd, iChNo, iStreamNo);
        } else {
            return -1;
        }
    }

    public int addP2pCloudCamera(long hClient, TFileListNode hCurNode, String appId, String appKey, String sCameraUserName, String sCameraPwd,
                                 int iChNo, int iStreamNo) {
        if (monClientHandle != 0) {
            return CLTAddP2pCloudCamera(monClientHandle, hCurNode, appId, appKey, sCameraUserName, sCameraPwd, iChNo, iStreamNo);
        } else {
            return -1;
        }
    }

    //查询账号下的所有设备/摄像机的列表
    public long queryDevList(long hClient, int iFlag) {
        if (monClientHandle != 0) {
            // The -111 no-client code comes back in the same long as a list handle, so callers
            // compare against -111 to tell the two apart.
            return CLTDevListQuery(monClientHandle, iFlag);
        } else {
            return -111;
        }
    }

    public int modifyDirectCamera(long hClient, TFileListNode hClientCurNode, String sModifyAlias, int iVendorId, String sModifyId, int iPort, String sDevUserName, String sDevPwd, int iChNo, int iStreamNo, int iMode) {
        if (monClientHandle != 0) {
            return CLTModifyDirectCamera(monClientHandle, hClientCurNode, sModifyAlias, iVendorId, sModifyId, iPort, sDevUserName, sDevPwd, iChNo, iStreamNo, iMode);
        } else {
            return -1;
        }
    }

    public int modifyDirectDev(long hClient, TFileListNode hClientCurNode, String sModifyAlias, int iVendorId, String sModifyId, int iDevType, String sDevUserName, String sDevPwd, int iChNo, int iStreamNo) {

        if (monClientHandle != 0) {
            return CLTModifyDirectDev(monClientHandle, hClientCurNode, sModifyAlias, iVendorId, sModifyId, iDevType, sDevUserName, sDevPwd, iChNo, iStreamNo);
        } else {
            return -1;
        }
    }

    public int modifyP2pCloudDev(long hClient, TFileListNode hModifyNode, String mDevAppId, String mDevAppKey, String sDevUserName, String sDevPwd, int iChNo, int iStreamNo) {
        if (monClientHandle != 0) {
            return CLTModifyP2pCloudDev(monClientHandle, hModifyNode, mDevAppId, mDevAppKey, sDevUserName, sDevPwd, iChNo, iStreamNo);
        }
        return -1;
    }

    public int modifyP2pCloudCamera(long hClient, TFileListNode hModifyNode, String mDevAppId, String mDevAppKey, String sDevUserName, String sDevPwd, int iChNo, int iStreamNo, int Mode) {
        if (monClientHandle != 0) {
            return CLTModifyP2pCloudCamera(monClientHandle, hModifyNode, mDevAppId, mDevAppKey, sDevUserName, sDevPwd, iChNo, iStreamNo, Mode);
        }
        return -1;
    }

    public int modifyNodeName(long hClient, TFileListNode hModifyNode, String sName) {
        if (monClientHandle != 0) {
            return CLTModifyNodeName(monClientHandle, hModifyNode, sName);
        }
        return -1;
    }


    /**
     * 绑定接收用户开始
     */


    public int queryAccepterUserList(long g_hClient,
                                     String pName) {
        if (monClientHandle != 0) {
            return CLTQueryDevAccepterUserList(monClientHandle, pName);
        }
        return -1;
    }

    public TAccepterUser getAccepterUserByIndex(int iIndex) {
        // Reads by index from the native accepter-user list, which queryAccepterUserList queries
        // and releaseDevAccepterUserList releases. The shared accepterUser object is passed on
        // every call, with no client check.
        return CLTGetAccepterUserByIndex(iIndex, accepterUser);
    }

    public int releaseDevAccepterUserList() {
        return CLTReleaseDevAccepterUserList();
    }
    /**
     * 绑定接收用户结束
     */

    /**
     * 忘记密码开始
     */
    public int forgetPwd(long g_hClient, String sUserName) {
        if (monClientHandle != 0) {
            return CLTForgetPwd(monClientHandle, sUserName);
        }
        return -1;
    }
    /**
     * 忘记密码结束
     */

    /**
     * 安防开始
     */

    public int setAlarm(long g_hClient, String pName, String pU) {
        // The alarm methods in this group check only the static handle and return -1 without a
        // client; the g_hClient argument is not read.
        if (monClientHandle != 0) {
            return CLTARMSetAlarm(monClientHandle, pName, pU);
        }
        return -1;
    }

    public int cancelAlarm(long g_hClient, String pName) {
        if (monClientHandle != 0) {
            return CLTARMCancelAlarm(monClientHandle, pName);
        }
        return -1;
    }

    public int setAlarmEx(long g_hClient, String pName, String pArmMode,
                          String pArmSensor) {
        if (monClientHandle != 0) {
            return CLTARMSetAlarmEx(monClientHandle, pName, pArmMode, pArmSensor);
        }
        return -1;
    }

    public TAlarmSetInfor queryArmInfo(long g_hClient, String pName) {
        if (monClientHandle != 0) {
            return CLTARMArmQueryArmInfo(monClientHandle, pName, new TAlarmSetInfor());
        }
        return null;
    }

    public int setAlarmAction(long g_hClient, String pName, int iAction1, int iAction2, int iAction3,
                              int iPathSeq, int length) {
        if (monClientHandle != 0) {
            return CLTARMSetAlarmAction(monClientHandle, pName, iAction1, iAction2, iAction3, iPathSeq, length);
        }
        return -1;
    }

    public int cancelAlarmAction(long g_hClient, String pName, int length) {
        if (monClientHandle != 0) {
            return CLTARMCancelAlarmAction(monClientHandle, pName, length);
        }
        return -1;
    }

    public int setNotifyParam(long g_hClient, String pName, int isNotify, String pParam) {
        if (monClientHandle != 0) {
            return CLTARMSetNotifyParam(monClientHandle, pName, isNotify, pParam);
        }
        return -1;
    }

    public int cancelNotifyParam(long g_hClient, String pName, int isNotify, String pParam) {
        if (monClientHandle != 0) {
            return CLTARMCancelNotifyParam(monClientHandle, pName, isNotify, pParam);
        }
        return -1;
    }

    /**
     * 安防结束
     */

    public TVideoFile getNextRecFile(long queryHandle) {
        if (cameraHandle != 0 && queryHandle != 0) {
            // Same contract as getNextFile: a new TVideoFile per call, and null at the end of the
            // list or when either handle is 0.
            TVideoFile recFileInfo = CameraGetNextRecFile(cameraHandle, queryHandle, new TVideoFile());
            if (recFileInfo != null) {
                PlayerLogger.logBlue("GetNextRecFile", "Camera_GetNextRecFile:" + recFileInfo.toString());
            } else {
                PlayerLogger.logBlue("GetNextRecFile", "GetNextRecFile:结束");
            }

            return recFileInfo;

        } else {
            PlayerLogger.logBlue("GetNextRecFile", "PCamera != 0 && hQueryList != 0");
            return null;
        }
    }


    /*******************************************************************************************************
     ********************************************查询日录像列表***********************************************
     ***************************************************************************************************/
    public long queryFileDate(Date_Time begin, Date_Time end, int iChannel, int iDevType, int iType, int iFileType, int p2pmode) {
        if (cameraHandle != 0) {
            // Returns a list handle that is walked with getNextFileDate, or -1 without a camera.
            return CameraQueryFileDateRange(cameraHandle, iChannel, iDevType, begin, end, iType, iFileType, p2pmode);
        }
        return -1;
    }

    public TVideoFile getNextFileDate(long hQueryList) {
        if (cameraHandle != 0 && hQueryList != 0) {
            TVideoFile recFileInfo = CameraGetNextFileDate(cameraHandle, hQueryList, new TVideoFile());
            if (recFileInfo != null) {
                PlayerLogger.logBlue("Camera_GetNextFileDate", "Camera_GetNextFileDate:" + recFileInfo.toString());
            } else {
                PlayerLogger.logBlue("Camera_GetNextFileDate", "GetNextRecFileDate:结束");
            }

            return recFileInfo;
        } else {
            PlayerLogger.logBlue("Camera_GetNextFileDate", "PCamera != 0 && hQueryList != 0");
            return null;
        }
    }

    //回放直连设备
    public int PlayFile(TVideoFile pRecFileInfo, int iStreamNo) {
        if (cameraHandle != 0) {
            int iRet = CameraPlayFile(cameraHandle, iStreamNo, pRecFileInfo);
            // Normalizes the result so that success is 1 and every failure is negative. Native 0
            // and 1 both become 1, negative codes pass through, and a positive code p is returned
            // as -p; for example, 4 becomes -4.
            if (0 == iRet || 1 == iRet) {
                // 0和1都是成功
                return 1;
            } else if (iRet < 0) {
                return iRet;
            } else {
                return -iRet;
            }
        } else {
            return -1;
        }
    }

    public int getBatteryState() {
        // The Kl device calls pass cameraHandle without a check, and their natives are instance
        // methods.
        return KlGetBatteryState(cameraHandle);
    }

    public int getPowerState() {
        return KlGetPowerState(cameraHandle);
    }

    public int powerOn() {
        return KlPowerOn(cameraHandle);
    }

    public int powerOff() {
        return KlPowerOff(cameraHandle);
    }

    public int ledOn() {
        return KlLedOn(cameraHandle);
    }

    public int ledOff() {
        return KlLedOff(cameraHandle);
    }

    public int controlDirection(int iCommand) {
        return KlControlDirection(cameraHandle, iCommand);
    }

    /********************************************************************************************************
     ********************************************************************************************************
     ********************************************* 查询视频分组********************************************************
     ********************************************************************************************************
     ********************************************************************************************************/
    public int clientQueryDevGroupList(long g_hClient) {
        // The group methods use the static handle and return -1 without a client.
        if (monClientHandle != 0) {
            return CLTDevGroupQueryDevGroupList(monClientHandle);
        }
        return -1;
    }

    public int modifyGroup(long g_hClient, String pDevGroupNo, String pDevGroupName) {
        if (monClientHandle != 0) {
            return CLTDevGroupAddDevGroup(monClientHandle, pDevGroupNo, pDevGroupName);
        }
        return -1;
    }

    public int delGroup(long g_hClient, String pDevGroupNo) {
        if (monClientHandle != 0) {
            return CLTDevGroupDelDevGroup(monClientHandle, pDevGroupNo);
        }
        return -1;
    }

    /********************************************************************************************************
     ********************************************************************************************************
     ********************************************* wifi设备配置  ******************************************************
     ********************************************************************************************************
     ********************************************************************************************************/
    public int searchWifiAp() {
        // Returns 0 without a camera. getWifiApInfo then reads entries by index.
        if (cameraHandle != 0) {
            return CameraSearchWifiAp(cameraHandle);
        }
        return 0;
    }

    public TWifiApInfor getWifiApInfo(int index) {

        // No camera check. Reads the AP entry at the index, passing the shared wifiApInfo object.
        return CLTGetWifiApInfo(index, wifiApInfo);

    }

    public int setWifiConfig(TDevWifiInfor stDevWIFIInfor) {
        if (cameraHandle != 0) {
            return CameraSetWIFIConfig(cameraHandle, stDevWIFIInfor);
        } else {
            return 0;
        }
    }

    public TDevWifiInfor getWifiConfig() {
        if (cameraHandle != 0) {
            // A new TDevWifiInfor is passed on each call; returns null without a camera.
            TDevWifiInfor wifiConfig = CameraGetWIFIConfig(cameraHandle, new TDevWifiInfor());
            return wifiConfig;
        } else return null;
    }

    /*********************************************************************************************************
     ********************************************* 转发查询录像及时播放录像 ******************************************************
     **********************************************************************************************************/

    // 转发查询录像列表
    public long queryVideoDemoList(TDemoSrvInfo pDemoSrvInfo, int iDemoOptType, String iParam) {
        if (monClientHandle != 0) {
            PlayerLogger.logBlue("hMonClient", "hMonClient:" + monClientHandle);
            // The string parameter goes to the native call before the operation type, the reverse
            // of this method's parameter order. Returns 0 without a client.
            return DLQueryVideodemoList(monClientHandle, iParam, iDemoOptType, pDemoSrvInfo);
        } else {
            return 0;
        }
    }

    // 转发移动到第一个
    public int moveFirstDemoDev(long hDemoList) {
        if (hDemoList != 0) {
            return DLMoveFirstDev(hDemoList);
        }

        return 0;
    }

    // 转发获取录像下一个信息
    public TDemoDevInfo getNextDemoDev(long hDemoList) {
        // A new TDemoDevInfo is allocated on every call, even when the list handle is 0 and null
        // is returned.
        TDemoDevInfo stDemoDevInfo = new TDemoDevInfo();
        if (hDemoList != 0) {
            stDemoDevInfo = DLGetNextDev(hDemoList, stDemoDevInfo);
        } else {
            stDemoDevInfo = null;
        }
        return stDemoDevInfo;
    }

    public int releaseDemoList(long hDemoList) {
        if (hDemoList != 0) {
            return DLReleaseList(hDemoList);
        } else {
            return 0;
        }
    }

    public int recFileQueryState(int iChNo) {
        if (cameraHandle != 0) {
            // The download status methods return -111 without a camera, the same code the client
            // methods use for no client.
            return CameraRecFileQueryState(cameraHandle, iChNo);

        } else {
            return -111;
        }
    }

    public int recFileGetPercent(int iChNo) {
        if (cameraHandle != 0) {
            return CameraRecFileGetPercent(cameraHandle, iChNo);
        } else {
            return -111;
        }
    }

    public TSourceFrame getNextVideoFrame(byte[] frameBuf) {
        if (cameraHandle != 0) {
            // Passes this object to the static native so that it can reach the instance, together
            // with the caller's buffer and the shared videoFrame. Returns null without a camera.
            // After releaseFrames, the frame argument is null.
            return HsumGetNextVideoFrame(this, cameraHandle, frameBuf, videoFrame);
        } else {
            return null;
        }
    }

    public TAlarmFrame getAlarmInfo() {
        if (cameraHandle != 0) {
            // Passes the shared alarmFrame on every call. startGetAlarmInfo and stopGetAlarmInfo
            // start and stop the alarm feed on the camera.
            return CameraGetAlarmInfo(cameraHandle, alarmFrame);
        }
        return null;
    }

    public int getAlarmMotion(TAlarmMotionDetect stAlarmMD) {
        return CameraGetAlarmMotion(cameraHandle, stAlarmMD);
    }

    public int getAlarmMotionEx(int iChNo, TAlarmMotionDetect stAlarmMD) {
        if (cameraHandle != 0) {
            return CameraGetAlarmMotionEx(cameraHandle, iChNo, stAlarmMD);
        } else {
            return -1;
        }
    }

    public int recFileStartDown(String szFileName, int iChNo, TDateTime stBegin, TDateTime stEnd) {
        if (cameraHandle != 0) {
            // The download methods return -111 without a camera.
            return CameraRecFileStartDown(cameraHandle, szFileName, iChNo, stBegin, stEnd);
        } else {
            return -111;
        }
    }

    public int recFileStopDown(int iChNo) {
        if (cameraHandle != 0) {
            return CameraRecFileStopDown(cameraHandle, iChNo);
        } else {
            return -111;
        }
    }


    public byte[] recFileGetFrame(int iChNo, int iTimeout, TMediaFrameInfo pFrameInfo) {
        if (cameraHandle != 0) {
            // Returns null without a camera, since the result is the frame bytes. The frame
            // details go into pFrameInfo.
            return CameraRecFileGetFrame(cameraHandle, iChNo, iTimeout, pFrameInfo);
        } else {
            return null;
        }
    }

    public int sendVocData(byte[] byteAu, int iDataLen, int iTimeout) {
        if (cameraHandle != 0) {
            return CameraSendVocData(cameraHandle, byteAu, iDataLen, iTimeout);
        } else {
            return -1;
        }
    }

    /**
     * 获取音频帧
     */
    public int getAudioFrameLeft() {
        // Returns 0 without a camera, so a polling loop sees no frames left rather than an error.
        return (cameraHandle != 0) ? GetAudioFrameLeft(cameraHandle) : 0;
    }

    /**
     * 获取音频帧数据
     *
     * @param audioDataBuf 数据缓存
     */
    public TSourceFrame getNextAudioFrame(byte[] audioDataBuf) {
        if (cameraHandle != 0) {
            return GetNextAudioFrame(cameraHandle, audioDataBuf, audioFrame);
        } else {
            return null;
        }
    }

    /**
     * 获取视频帧数
     */
    public int getVideoFrameLeft() {
        return (cameraHandle != 0) ? GetVideoFrameLeft(cameraHandle) : 0;
    }

    public int getRecordPlan(int iChNo, TDevRecordPlanEx pDevRecordPlan) {
        // No camera check here or in setRecordPlan; the native code is returned unchanged.
        int iRet = CameraGetDevRecordPlan(cameraHandle, iChNo, pDevRecordPlan);
        if (iRet != 0) {
        }
        return iRet;
    }

    public int setRecordPlan(TDevRecordPlanEx pDevRecordPlan) {
        int iRet = CameraSetDevRecordPlan(cameraHandle, pDevRecordPlan);
        if (iRet != 0) {
        }
        return iRet;
    }

    /**
     * 获取设备编码参数
     */
    public TDevCodec getDevCodec() {
        // Always queries channel 0, with no camera check. The filled object is returned only when
        // the native result is 0; any other result gives null.
        int iChNo = 0;
        TDevCodec pDevCodecParam = new TDevCodec();
        int iRet = CameraGetDevCodec(cameraHandle, iChNo, pDevCodecParam);

        if (iRet == 0) {
            return pDevCodecParam;
        } else {
        }
        return null;
    }

    /**
     * 设置设备编码参数
     */
    public int setDevCodec(TDevCodec stDevCodecParam) {
        return CameraSetDevCodec(cameraHandle, stDevCodecParam);
    }

    /**
     * 设置人脸检测报警
     */
    public int setFaceDetectAlarm(TAlarmMotionDetect stFaceDetect) {
        // No camera check in the codec, face detect and camera parameter setters; the zero handle
        // is passed on.
        return CameraSetFaceDetectAlarm(cameraHandle, stFaceDetect);
    }

    public int getCameraParam(TCameraParam pCameraParam) {
        return CameraGetCameraParam(cameraHandle, pCameraParam);
    }

    public int getCameraParamEx(int iChNo, TCameraParam pCameraParam) {
        if (cameraHandle != 0) {
            return CameraGetCameraParamEx(cameraHandle, iChNo, pCameraParam);
        } else {
            return -1;
        }
    }

    public int setCameraParam(TCameraParam pCameraParam) {
        return CameraSetCameraParam(cameraHandle, pCameraParam);
    }

    public int stopTalk() {
        // The talk methods return -1 without a camera.
        if (cameraHandle != 0) {
            return CameraStopTalk(cameraHandle);
        } else {
            return -1;
        }
    }

    /**********************************************************************************************************
     ********************************************语音对讲 beign******************************************
     *******************************************************************************************************/
    public int startTalk(int iChNo, int iAudioEncodeType, int iBits, int iSamplerate) {
        if (cameraHandle != 0) {
            return CameraStartTalk(cameraHandle, iChNo, iAudioEncodeType, iBits, iSamplerate);
        } else {
            return -1;
        }
    }

    public FaceContrastRecordResponse getFaceContrastRecords(FaceContrastRecordRequest request) {

        // No camera check in the attendance and face record queries; the caller's request object
        // goes straight to native code.
        return CameraGetFaceContrastRecords(cameraHandle, request);
    }

    /**
     * 获取出勤记录
     *
     * @param request 参数
     * @return 记录
     */
    public AttendRecordResponse getAttendRecords(AttendRecordRequest request) {

        return CameraGetAttendRecords(cameraHandle, request);
    }

    public TDevNodeInfor queryChInfo() {
        TDevNodeInfor devNodeInfor = null;
        if (cameraHandle != 0) {
            devNodeInfor = new TDevNodeInfor();
            // The native result is discarded. The object is returned whenever a camera exists, and
            // null is returned otherwise.
            CameraQueryChInfo(cameraHandle, devNodeInfor);
            PlayerLogger.logBlue("CameraQueryChInfo", "CameraQueryChInfo:" + devNodeInfor.toString());
        }
        return devNodeInfor;
    }

    public int playBackSpeedControl(int iChNo, int iSpeed) {
        if (cameraHandle != 0) {
            return CameraPlayBackSpeedControl(cameraHandle, iChNo, iSpeed);

        } else {
            return -1;
        }
    }

    public AttendRecordResponse getAttendRecords2(AttendRecordRequest request) {
        return CameraGetAttendRecords2(cameraHandle, request);
    }

    public FaceContrastRecordResponse getFaceContrastRecords2(FaceContrastRecordRequest request) {
        return CameraGetFaceContrastRecords2(cameraHandle, request);
    }

    public int switchChannel(int iChNo, int iStreamNo) {
        return cameraHandle != 0 ? CameraSwitchChannel(cameraHandle, iChNo, iStreamNo) : -1;
    }

    public int takeSnapShot(TDevSnapShot snapShot) {
        if (cameraHandle == 0) {
            return -1;
        }
        TDevNodeInfor devNodeInfor = new TDevNodeInfor();
        // The channel comes from the device node info, not from the caller: the snapshot is
        // requested on devNodeInfor.iChNo. A failed channel query gives -5, and a missing camera
        // gives -1.
        if (cameraHandle != 0 && CameraQueryChInfo(cameraHandle, devNodeInfor) == 0) {
            PlayerLogger.logBlue("CameraQueryChInfo", "CameraQueryChInfo:" + devNodeInfor.toString());
        } else {
            devNodeInfor = null;
        }
        if (devNodeInfor != null) {
            return remoteSnapShot(cameraHandle, devNodeInfor.iChNo, snapShot);
        }
        PlayerLogger.logRed("CameraQueryChInfo", "CameraQueryChInfo failed");
        return -5;
    }

    public int moveFirstDevList(long hClient, long hDevList) {
        if (monClientHandle == 0) {
            return -111;
        }
        return CLTDevListMoveFirst(monClientHandle, hDevList);
    }

    public int enableFileThumbCallback() {
        // Registers the native thumbnail callback only when a listener is set and a camera exists,
        // and returns -1 otherwise. connectCamera calls it before connecting and ignores its
        // result.
        if (fileThumbListener != null) {
            if (cameraHandle == 0) {
                return -1;
            }
            return setFileThumbCallback(cameraHandle);
        }
        return -1;
    }

    public int getAttendTime(AttendTimeWeek week) {
        // The four attendance time methods return the native code unchanged and do not check the
        // camera.
        int iRet = CameraGetAttendTime(cameraHandle, week);
        if (iRet != 0) {
        }
        return iRet;
    }

    public int getAttendTime2(AttendTimeWeek week) {
        int iRet = CameraGetAttendTime2(cameraHandle, week);
        if (iRet != 0) {
        }
        return iRet;
    }

    public int setAttendTime(AttendTimeWeek week) {
        int iRet = CameraSetAttendTime(cameraHandle, week);
        if (iRet != 0) {
        }
        return iRet;
    }

    public int setAttendTime2(AttendTimeWeek week) {
        int iRet = CameraSetAttendTime2(cameraHandle, week);
        if (iRet != 0) {
        }
        return iRet;
    }

    /**
     * No camera check; the caller's date and time go to the instance native.
     */
    public int syncTime(TDateTime dateTime) {
        return KlSyncTime(cameraHandle, dateTime);
    }

    public void setFileThumbListener(FileThumbListener listener) {
        this.fileThumbListener = listener;
    }

    public void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    public int connectCamera() {
        if (cameraHandle != 0) {
            // A timeout while waiting for the P2P server makes this return 3 before any connect
            // attempt. A missing camera gives -1.
            if (waitP2pServerConnected() == -2) {
                return 3;
            }
            enableFileThumbCallback();
            if (md5Auth) {
                // With md5Auth, the global flag is set to clientFlagValue before the first
                // attempt. If the retry path runs, the native flag is left at 0 for later
                // connects, while clientFlagValue keeps its value. The second attempt's result is
                // returned.
                CLTSetClientFlag(clientFlagValue);
                int iRet = CameraConnectAtTimeout(cameraHandle, PlayerController.DEFAULT_TIMEOUT_MS);
                // 带客户端标识连接返回 -102 时，清除标识再试一次
                if (iRet == -102) {
                    CLTSetClientFlag(0);
                    iRet = CameraConnectAtTimeout(cameraHandle, PlayerController.DEFAULT_TIMEOUT_MS);
                    if (iRet == -102) {
                        return -102;
                    }
                }
                return iRet;
            }
            // Without md5Auth there is a single attempt, and the native flag is not changed here.
            return CameraConnectAtTimeout(cameraHandle, PlayerController.DEFAULT_TIMEOUT_MS);
        }
        return -1;
    }

    public long createDemoCamera(String sServerAddr, int iServerPort, String sDevId, int iChNo, int iStreamNo, String sParam) {
        if (monClientHandle == 0) {
            return 0;
        } else if (cameraHandle != 0L) {
            return cameraHandle;
        }
        // Same early returns as the other create methods, but unlike createCamera it returns the
        // handle itself on success.
        cameraHandle = CreateDemoCamera(monClientHandle, sServerAddr, iServerPort, sDevId, iChNo, iStreamNo, sParam);
        if (cameraHandle == 0) {
            PlayerLogger.logRed("NewAllStreamParser", "Parser_CreateDemoCamera fail");
            return 0;
        }
        return cameraHandle;
    }

    public int enableP2pPortDataCallback() {
        if (cameraHandle == 0) {
            return -1;
        }
        // Returns -1 without a camera. notifyPortState and notifyPortData forward port events to
        // PlayerController.portDataListener.
        return setP2pPortDataCallback(cameraHandle);
    }

    public int getCameraSystemInfo(TDevSystemInfo systemInfo) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraGetCameraSystemInfo(cameraHandle, systemInfo);
    }

    public int modifyUserPwd(long hClient, String sUserId, String sOldPwd, String sNewPwd) {
        if (monClientHandle != 0) {
            return CLTModifyUserPwd(monClientHandle, sUserId, sOldPwd, sNewPwd);
        }
        return -1;
    }

    public void setEventCallback(EventCallback callback) {
        this.eventCallback = callback;
    }

    public void notifyEvent(boolean success, String message) {
        // The field is copied to a local first, so a concurrent setEventCallback(null) between the
        // check and the call cannot cause a NullPointerException.
        EventCallback callback = this.eventCallback;
        if (callback != null) {
            callback.onEvent(success, message);
        }
    }

    public TDevNodeInfor queryDevNodeInfo(long hClient, TFileListNode node) {
        if (monClientHandle != 0) {
            // Allocates a new TDevNodeInfor on each call; returns null without a client.
            return CLTQueryDevNodeInfo(monClientHandle, node, new TDevNodeInfor());
        }
        return null;
    }

    public TSystemMsg getNextSysMsg(long hMsgList) {
        if (hMsgList == 0) {
            return null;
        }
        // System message lists are walked with moveFirstSysMsg, getNextSysMsg and querySysMsgNum
        // and freed with releaseSysMsgList. Each of these returns 0 or null for a zero list handle
        // instead of calling the native layer.
        return SMLGetNextMsg(hMsgList, new TSystemMsg());
    }

    public int getDevInfo(DevInfo pDevConfig) {
        if (cameraHandle != 0) {
            return CameraGetDevInfo(cameraHandle, pDevConfig);
        }
        return -1;
    }

    public int moveFirstSysMsg(long hMsgList) {
        if (hMsgList == 0) {
            return 0;
        }
        return SMLMoveFirstMsg(hMsgList);
    }

    public int querySysMsgNum(long hMsgList) {
        if (hMsgList == 0) {
            return 0;
        }
        return SMLQueryMsgNum(hMsgList);
    }

    public long querySysMsgList(String sUserId) {
        if (monClientHandle == 0) {
            return 0;
        }
        return SMLQuerySysMsgList(monClientHandle, sUserId);
    }

    public int releaseSysMsgList(long hMsgList) {
        if (hMsgList == 0) {
            return 0;
        }
        return SMLRelSysMsgList(hMsgList);
    }

    public TDevChannelInfo queryNextChannel(long hQueryList) {
        if (hQueryList == 0) {
            return null;
        }
        // Passes the shared channelInfo on every call.
        return CameraListQueryNextChannel(hQueryList, channelInfo);
    }

    public byte[] getOpFileOrder(TFileOpOrder order, int iMode) {
        // These file request helpers call natives that take no handle, so they work without a
        // client or camera.
        return SFIGetOpFileOrder(order, iMode);
    }

    public int getDisconnectCause() {
        if (cameraHandle != 0) {
            return CameraGetDisconnectCause(cameraHandle);
        }
        return -1;
    }

    public int returnReadFileResp(int iRet, int iReqId, String pAttachData, byte[] bFileContent, int iContentLen) {
        return SFIReturnReadFileResp(iRet, iReqId, pAttachData, bFileContent, iContentLen);
    }

    public int returnWriteFileResp(int iRet, int iReqId, String pAttachData) {
        return SFIReturnWriteFileResp(iRet, iReqId, pAttachData);
    }

    public String queryDevEmpowerUserId(long hClient, String sDevId) {
        if (monClientHandle != 0) {
            return CLTQueryDevEmpowerUserId(monClientHandle, sDevId);
        }
        return null;
    }

    public TMp3FileInfo queryNextMp3Node(long hQueryList) {
        if (hQueryList == 0) {
            return null;
        }
        // The shared mp3FileInfo is passed on every call.
        return CameraListQueryNextNode(hQueryList, mp3FileInfo);
    }

    public TDevRecordType queryNextRecordType(long hQueryList) {
        if (hQueryList == 0) {
            return null;
        }
        return CameraListQueryNextRecordType(hQueryList, new TDevRecordType());
    }

    public TSearchDev searchDevByIndex(int iIndex) {
        // No client check; each call allocates a new TSearchDev for the entry at the index.
        return CLTSearchDevByIndex(iIndex, new TSearchDev());
    }

    public int queryP2pServerConnState() {
        if (monClientHandle == 0) {
            return -1;
        }
        // Returns -1 without a client. waitP2pServerConnected treats only 2 as ready, so -1 counts
        // as not ready there.
        return QueryP2pServerConnState(monClientHandle);
    }

    public int deleteAlarmRecord(long hClient, String sRecordId) {
        if (monClientHandle != 0) {
            return CLTAlarmRecordDelete(monClientHandle, sRecordId);
        }
        return -1;
    }

    public int sendResetPasswordEmail(long hClient, String sUserId) {
        if (monClientHandle != 0) {
            return CLTSendResetPasswordEmail(monClientHandle, sUserId);
        }
        return -1;
    }

    public int deleteAllAlarmRecords(long hClient, int iType, String sDevId) {
        if (monClientHandle != 0) {
            return CLTAlarmRecordDeleteAll(monClientHandle, iType, sDevId);
        }
        return -1;
    }

    public int setCharset(int iCharset) {
        if (monClientHandle == 0) {
            return 1;
        }
        // The native result is discarded: 0 means the call was made, and 1 means no client.
        CLTSetCharset(monClientHandle, iCharset);
        return 0;
    }

    public int setPlayTimeout(int iTimeout) {
        if (monClientHandle == 0) {
            return -1;
        }
        return RTSSetPlayTimeout(monClientHandle, iTimeout);
    }

    public int getCameraLastError() {
        if (cameraHandle != 0) {
            return CameraGetLastError(cameraHandle);
        }
        return -1;
    }

    public TAlarmPushInfor getNextAlarmRecord(long hClient, long hRecordList) {
        if (monClientHandle != 0) {
            return CLTAlarmRecordGetNext(monClientHandle, hRecordList, alarmPushInfo);
        }
        return null;
    }

    public int getPlayState() {
        if (cameraHandle != 0) {
            return CameraGetPlayState(cameraHandle);
        }
        return -1;
    }

    public long queryAlarmRecords(long hClient, String sDevId, int iType, Date_Time begin, Date_Time end) {
        // Returns 0L without a client. A nonzero result is a record list that is walked with
        // getNextAlarmRecord and freed with releaseAlarmRecords.
        return monClientHandle != 0 ? CLTAlarmRecordQuery(monClientHandle, sDevId, iType, begin, end) : 0L;
    }

    public int startSearchDevEx() {
        if (monClientHandle == 0) {
            return -2;
        }
        // Stores the new search handle even when it is 0, which leaves stopSearchDev and
        // getSearchDevTable with nothing to act on. Returns 1 on start, -1 on failure and -2
        // without a client.
        if ((searchHandle = CLTStartSearchDevEx(monClientHandle)) != 0L) {
            return 1;
        }
        return -1;
    }

    public long queryAllAlarmRecords(long hClient, String sUserId) {
        if (monClientHandle != 0) {
            return CLTAlarmRecordQueryAll(monClientHandle, sUserId);
        }
        return 0L;
    }

    public int searchDev(int iTimeout) {
        // Integer division sets the number of polls. iTimeout 10 gives 5 polls, up to 15 seconds
        // at the default interval. Any iTimeout below 2, including 0 or a negative value, gives
        // one poll.
        int loops = iTimeout / 2;
        if (loops <= 0) {
            loops = 1;
        }
        // This search start takes no client handle, so it runs without a client. The handle is
        // stored for stopSearchDev.
        searchHandle = CLTStartSearchDev();
        PlayerLogger.logGreen("CLTStartSearchDev", "CLTStartSearchDev :" + searchHandle);
        if (searchHandle != 0L) {
            for (int n = 0; n < loops; n++) {
                try {
                    // Each poll sleeps first and returns as soon as the table count is positive.
                    // An exception, including an interrupt during the sleep, is printed and the
                    // loop continues, leaving the interrupt status cleared.
                    Thread.sleep(searchIntervalMs);
                    int count = CLTGetSearchDevTable(searchHandle);
                    if (count > 0) {
                        return count;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // After the last poll the table is read once more, so 0 or a negative native code can
            // be returned. -1 is also returned when the search did not start.
            return CLTGetSearchDevTable(searchHandle);
        }
        return -1;
    }

    public int getCameraState() {
        if (cameraHandle != 0) {
            return CameraGetState(cameraHandle);
        }
        return -201;
    }

    public int releaseAlarmRecords(long hClient, long hRecordList) {
        if (monClientHandle != 0) {
            return CLTAlarmRecordRelease(monClientHandle, hRecordList);
        }
        return -1;
    }

    public int searchDevEx() {
        if (monClientHandle == 0) {
            return -2;
        }
        // Needs a client (otherwise -2). Unlike startSearchDevEx, it treats the search as started
        // only when the handle is positive. Eight polls at searchIntervalMs follow, returning the
        // first positive count, and then one final read.
        if ((searchHandle = CLTStartSearchDevEx(monClientHandle)) > 0L) {
            for (int n = 0; n < 8; n++) {
                try {
                    Thread.sleep(searchIntervalMs);
                    int count = CLTGetSearchDevTable(searchHandle);
                    if (count > 0) {
                        return count;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return CLTGetSearchDevTable(searchHandle);
        }
        return -1;
    }

    public int play(int iStreamNo, int iMode) {
        if (cameraHandle != 0) {
            if (iStreamNo != 1) {
            }
            int iRet = CameraPlay(cameraHandle, iStreamNo, iMode);
            // Unlike PlayFile, only native 0 counts as success here: 0 becomes 1, negative codes
            // pass through, and any positive code p, including 1, is returned as -p.
            if (iRet == 0) {
                return 1;
            }
            if (iRet < 0) {
                return iRet;
            }
            return -iRet;
        }
        return -1;
    }

    public int getBindLoginUser(long hClient) {
        if (monClientHandle == 0) {
            return -9;
        }
        return CLTGetBindLoginUser(monClientHandle);
    }

    public int stopSearchDev() {
        // Reads the field once into a local. The stored handle is not cleared after stopping.
        long hSearch = this.searchHandle;
        if (hSearch != 0L) {
            return CLTStopSearchDev(hSearch);
        }
        return -1;
    }

    public int destroyClient() {
        if (monClientHandle == 0) {
            return 1;
        }
        // Uses RTSDestroyClient, whereas cleanup uses CLTDestroyClient after a disconnect. This
        // path does not disconnect first or wait for a running disconnect thread, and it resets
        // all cached client state at once. 1 means there was no client.
        int iRet = RTSDestroyClient(monClientHandle);
        monClientHandle = 0L;
        clientStarted = false;
        serverConnected = false;
        loggedIn = false;
        return iRet;
    }

    public int getDevLimitAddPop(long hClient, String sDevId) {
        if (monClientHandle == 0) {
            return -9;
        }
        return CLTGetDevLimitAddPop(monClientHandle, sDevId);
    }

    public int delDevCoordinate(long hClient, String sDevId) {
        if (monClientHandle != 0) {
            return CLTCoordinateDelDevCoor(monClientHandle, sDevId);
        }
        return -1;
    }

    public int playControl(int iCmd, int iParam) {
        if (cameraHandle != 0) {
            return CameraPlayControl(cameraHandle, iCmd, iParam);
        }
        return -1;
    }

    public int setDevCoordinate(long hClient, String sDevId, int iX, int iY) {
        if (monClientHandle != 0) {
            return CLTCoordinateSetDevCoor(monClientHandle, sDevId, iX, iY);
        }
        return -1;
    }

    public int sendKeyboard(TKeyboardCmd keyboardCmd) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraKeyboard(cameraHandle, keyboardCmd);
    }

    public int ptzControl(int iChNo, int iCommand, int iSpeed, int iParam) {
        if (cameraHandle != 0) {
            return CameraPtzControl(cameraHandle, iChNo, iCommand, iSpeed, iParam);
        }
        return -1;
    }

    public int setDevLimitAddPop(long hClient, String sDevId, int iLimit) {
        if (monClientHandle == 0) {
            return -9;
        }
        return CLTSetDevLimitAddPop(monClientHandle, sDevId, iLimit);
    }

    public boolean setClientPush(boolean enable) {
        // No client check: the static handle, which may be 0, is passed directly.
        return SetClientPush(monClientHandle, enable);
    }

    public int queryDevVersion(String sServerAddr, TDevUpgradeInfo upgradeInfo) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraQueryDevVersion(cameraHandle, sServerAddr, upgradeInfo);
    }

    /**
     * No list handle check; a zero handle goes to the native count.
     */
    public int queryNodeNum(long hQueryList) {
        return CameraListQueryNodeNum(hQueryList);
    }

    public int setP2pConnTimeout(int iTimeout) {
        if (monClientHandle == 0) {
            return -1;
        }
        return SetDevP2pConnTimeout(monClientHandle, iTimeout);
    }

    public long queryFileTimeRange(Date_Time begin, Date_Time end, int iChannel, int iDevType, int iType, int iFileType, int p2pmode) {
        if (cameraHandle != 0) {
            return CameraQueryFileTimeRange(cameraHandle, iChannel, iDevType, begin, end, iType, iFileType, p2pmode);
        }
        return -1;
    }

    public int requestForceIFrame() {
        // Returns -9 without a camera, the same no-handle code the client methods use for bind and
        // limit calls.
        if (cameraHandle == 0) {
            return -9;
        }
        return CameraRequForceIFrame(cameraHandle);
    }

    public int devEmpower(long hClient, String sDevId, String sUserId, String sPop) {
        if (monClientHandle != 0) {
            return CLTEMPDevEmpower(monClientHandle, sDevId, sUserId, sPop);
        }
        return -1;
    }

    public int searchMoveFirst(long hSearchList) {
        // The search list methods need both a camera and a nonzero list handle, and return -1
        // otherwise.
        if (cameraHandle != 0 && hSearchList != 0) {
            return CameraSearchMoveFirst(cameraHandle, hSearchList);
        }
        return -1;
    }

    public long searchRecFile(Date_Time begin, Date_Time end, int iChNo) {
        if (cameraHandle != 0) {
            return CameraSearchRecFile(cameraHandle, begin, end, iChNo);
        }
        return -1;
    }

    public int searchRelease(long hSearchList) {
        if (cameraHandle != 0 && hSearchList != 0) {
            return CameraSearchRelease(cameraHandle, hSearchList);
        }
        return -1;
    }

    public int getDevGroupFirstNodePos(int iPos) {
        return CLTDevGroupListGetFirsNodetPos(iPos);
    }

    public int releaseDevGroupList(int iPos) {
        return CLTDevGroupListRelease(iPos);
    }

    public int addUserImg(AddImgStruct imgStruct, String sPath) {
        return NativeAddUserImg(cameraHandle, imgStruct, sPath);
    }

    public int addUserImg2(AddImgStruct imgStruct, String sPath) {
        return NativeAddUserImg2(cameraHandle, imgStruct, sPath);
    }

    public int delUserImg(DelImgStruct imgStruct) {
        return NativeDelUserImg(cameraHandle, imgStruct);
    }

    public int delUserImg2(DelImgStruct imgStruct) {
        int iRet = NativeDelUserImg2(cameraHandle, imgStruct);
        // Maps the native codes to this class's success convention: 1 becomes 0, 0 becomes -1, and
        // any other code is returned unchanged; for example, -3 stays -3.
        if (iRet == 1) {
            return 0;
        }
        return iRet == 0 ? -1 : iRet;
    }

    public int sendUpgrade(TDevVersionInfo versionInfo) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraSendUpgrade(cameraHandle, versionInfo);
    }

    public int setAlarmMotion(TAlarmMotionDetect stAlarmMD) {
        return CameraSetAlarmMotion(cameraHandle, stAlarmMD);
    }

    public int playTimeFile(TRecFileInfo recFileInfo, TDateTime begin, TDateTime end, int iStreamNo) {
        // Returns -111 without a camera, unlike the -1 most other camera calls use.
        if (cameraHandle == 0) {
            return -111;
        }
        return CameraPlayTimeFile(cameraHandle, recFileInfo, begin, end, iStreamNo);
    }

    public int callCustomFuncEx(int iAction, byte[] pInBuf) {
        return CallCustomFuncEx(cameraHandle, iAction, pInBuf);
    }

    public DevResponse callCustomFuncExEx(int iAction, byte[] pInBuf) {
        // The native result is cast to DevResponse. A result of another type throws
        // ClassCastException here, while null passes through.
        return (DevResponse) CallCustomFuncExEx(cameraHandle, iAction, pInBuf);
    }

    public int setChName(int iChNo, String sName) {
        if (cameraHandle == 0) {
            return -1;
        }
        return CameraSetChName(cameraHandle, iChNo, sName);
    }

    public int getLoginStatus() {
        // No client check: the static handle, possibly 0, goes to the instance native.
        return GetLoginStatus(monClientHandle);
    }

    public ArrayList<UserImgStruct> getUserImgList(int iType) {
        return NativeGetUserImgList(cameraHandle, iType);
    }

    public ArrayList<UserImgStruct> getUserImgList2(int iType, int iPage) {
        return NativeGetUserImgList2(cameraHandle, iType, iPage);
    }

    public byte[] getUserImg(UserImgStruct imgStruct) {
        return NativeGetUserImg(cameraHandle, imgStruct);
    }

    public byte[] getUserImg2(UserImgStruct imgStruct) {
        return NativeGetUserImg2(cameraHandle, imgStruct);
    }

    public int stopHsumCamera() {
        if (cameraHandle != 0) {
            return HsumCameraStop(cameraHandle);
        }
        return -1;
    }

    /**
     * No client check; every call passes the shared vendor object with the index.
     */
    public TVendor getMnVendor(int iIndex) {
        return CLTGetMnVendor(iIndex, vendor);
    }

    public String getApPassword() {
        return KlGetApPassword(cameraHandle);
    }

    public int setApPassword(String sPassword) {
        return KlSetApPassword(cameraHandle, sPassword);
    }

    /**
     * The native call receives one new TDCleanPlanInfo and returns an array; there is no camera
     * check.
     */
    public TDCleanPlanInfo[] getCleanPlan() {
        return KlGetCleanPlan(cameraHandle, new TDCleanPlanInfo());
    }

    public int setCleanPlan(TDCleanPlanInfo[] plans, boolean enable) {
        return KlSetCleanPlan(cameraHandle, plans, enable);
    }

    public int ctrlMediaStream(int iChNo, int iCmd) {
        PlayerLogger.logBlue("CameraCtrlol PCamera: ", String.valueOf(cameraHandle));
        if (cameraHandle == 0) {
            return -1;
        }
        // Any negative native result becomes -2 and any other result becomes 1, so the native code
        // is lost; -1 means no camera. The log runs before the check, so it also records a zero
        // handle.
        if (CameraCtrlMediaStream(cameraHandle, iChNo, iCmd) < 0) {
            return -2;
        }
        return 1;
    }

    public int getPushMsg(long hClient, int iTimeout) {
        // Unlike the other client methods, this one uses the caller's handle rather than the
        // static one. A zero handle gives -100, any negative native result is reported as -101,
        // and other results are returned as is.
        if (hClient == 0) {
            PlayerLogger.logRed("Client_GetPushMsg", "NewAllStreamParser Client_GetPushMsg PMonClient<=0." + hClient);
            return -100;
        }
        int iRet = CLTGetPushMsg(hClient, iTimeout);
        return iRet < 0 ? -101 : iRet;
    }

    public int cancelDevEmpower(long hClient, String sDevId, String sUserId) {
        if (monClientHandle != 0) {
            return CLTCancelDevEmpower(monClientHandle, sDevId, sUserId);
        }
        return -1;
    }

    public int queryMnVendor(long hClient) {
        return CLTGetQueryMnVendor(monClientHandle);
    }

    /**
     * 等待 P2P 服务器连接状态变为 2；未就绪时最多等待 4 秒，返回 -2 表示超时。
     */
    int waitP2pServerConnected() {
        long startTime = System.currentTimeMillis();
        String state = connectReady + "--" + queryP2pServerConnState();
        int iRet;
        while (true) {
            // queryP2pServerConnState returns -1 without a client, which counts as not ready here.
            if (queryP2pServerConnState() != 2) {
                // Not ready and connectReady false: the loop queries again at once, with no sleep
                // between passes, until more than 4000 ms have passed since entry.
                if (!connectReady) {
                    if (System.currentTimeMillis() - startTime > 4000L) {
                        iRet = -2;
                        break;
                    }
                    // waiting stays true for the whole wait and is reset after the loop on every
                    // exit path.
                    waiting = true;
                    continue;
                }
                // Because destroyClient zeroes monClientHandle first, createClientEx builds a new
                // client here with the fixed address and port in the call, instead of returning
                // the old handle. Its result is not checked, and 0 is returned either way.
                destroyClient();
                createClientEx("1.1.1.1", 8300);
            }
            iRet = 0;
            break;
        }
        waiting = false;
        return iRet;
    }

    public int fileListMoveFirst(long hFileList) {
        if (cameraHandle != 0 && hFileList != 0) {
            return CameraFileListMoveFirst(cameraHandle, hFileList);
        }
        return -1;
    }

    public int fileListRelease(long hFileList) {
        if (cameraHandle != 0 && hFileList != 0) {
            return CameraFileListRelease(cameraHandle, hFileList);
        }
        return -1;
    }

    public int getSearchDevTable() {
        long hSearch = this.searchHandle;
        if (hSearch != 0L) {
            return CLTGetSearchDevTable(hSearch);
        }
        return -1;
    }

    public void releaseFrames() {
        // After this, getNextVideoFrame and getNextAudioFrame pass null as the frame object to the
        // native layer.
        videoFrame = null;
        audioFrame = null;
    }

    public void notifyPortState(long hPort, int iState, long lParam, int iParam) {
        // The listener is read from PlayerController's static field into a local. A listener
        // cleared by another thread after the null check is still called once, without a
        // NullPointerException.
        PortDataListener listener = PlayerController.portDataListener;
        if (listener != null) {
            listener.onPortState(hPort, iState, lParam, iParam);
        }
    }

    public void notifyPortData(long hPort, int iType, byte[] data, int iDataLen) {
        PortDataListener listener = PlayerController.portDataListener;
        if (listener != null) {
            listener.onPortData(hPort, iType, data, iDataLen);
        }
    }

    public void notifyFileThumb(long hCamera, int iChNo, long lTime, byte[] data, int iDataLen) {
        // Same local-copy pattern, using this instance's listener rather than the static one.
        FileThumbListener listener = this.fileThumbListener;
        if (listener != null) {
            listener.onFileThumb(hCamera, iChNo, lTime, data, iDataLen);
        }
    }

    public int startGetAlarmInfo() {
        if (cameraHandle != 0) {
            return CameraStartGetAlarmInfo(cameraHandle);
        }
        return -1;
    }

    public int stopGetAlarmInfo() {
        if (cameraHandle != 0) {
            return CameraStopGetAlarmInfo(cameraHandle);
        }
        return -1;
    }

    public synchronized int startPlaybackByTimeSect(TDateTime begin, TDateTime end, int iChNo) {
        if (cameraHandle != 0) {
            // Same result mapping as play: 0 becomes 1, a positive code p becomes -p, and negative
            // codes pass through. The method is synchronized on this instance, so two playback
            // starts on it do not overlap.
            int iRet = CameraStartPlaybackByTimeSect(cameraHandle, begin, end, iChNo);
            if (iRet == 0) {
                return 1;
            }
            if (iRet > 0) {
                return -iRet;
            }
            return iRet;
        }
        return -1;
    }

    public synchronized int startPlaybackByTimeSectEventType(TDateTime begin, TDateTime end, int iChNo, int iStreamNo, int iEventType, byte[] extra) {
        if (cameraHandle != 0) {
            // The event type and extra bytes go to the native call untouched; the result mapping
            // matches startPlaybackByTimeSect.
            int iRet = CameraStartPlaybackByTimeSectEventType(cameraHandle, begin, end, iChNo, iStreamNo, iEventType, extra);
            if (iRet == 0) {
                return 1;
            }
            if (iRet > 0) {
                return -iRet;
            }
            return iRet;
        }
        return -1;
    }

    public TAlarmPushInfor queryAlarmServerMsg(long hAlarmServer) {
        // No handle check; the caller's alarm server handle is passed as given, and a new
        // TAlarmPushInfor is filled on each call.
        return getAlarmServerMsg(hAlarmServer, new TAlarmPushInfor());
    }

    public int getAlarmProbeEx(int iChNo, TAlarmProbe stAlarmProbe) {
        int iRet;
        if (cameraHandle != 0) {
            iRet = CameraGetAlarmProbeEx(cameraHandle, iChNo, stAlarmProbe);
            PlayerLogger.logGreen("CameraGetAlarmProbeEx", "CameraGetAlarmProbeEx:连接摄像机");
        } else {
            PlayerLogger.logRed("CameraGetAlarmProbeEx", "CameraGetAlarmProbeEx:未连接摄像机");
            iRet = -1;
        }
        return iRet;
    }

    public synchronized int getClientState(long hClient) {
        if (monClientHandle == 0) {
            return -111;
        }
        // Reports 0 from the cached flag, without asking the native layer, when the server is not
        // marked connected. Returns -111 without a client.
        if (!serverConnected) {
            return 0;
        }
        return GetClientState(monClientHandle);
    }

    /**
     * The native entry points follow. Static ones take every handle as an argument; the later ones
     * declared without static are also bound to this object. The private ones can only be called
     * from inside this class.
     */
    private static native TAlarmSetInfor CLTARMArmQueryArmInfo(long hClient, String sName, TAlarmSetInfor pInfo);

    private static native int CLTARMCancelAlarm(long hClient, String sName);

    private static native int CLTARMCancelAlarmAction(long hClient, String sName, int iLength);

    private static native int CLTARMCancelNotifyParam(long hClient, String sName, int iNotify, String sParam);

    private static native int CLTARMSetAlarm(long hClient, String sName, String sUser);

    private static native int CLTARMSetAlarmAction(long hClient, String sName, int iAction1, int iAction2, int iAction3, int iPathSeq, int iLength);

    private static native int CLTARMSetAlarmEx(long hClient, String sName, String sArmMode, String sArmSensor);

    private static native int CLTARMSetNotifyParam(long hClient, String sName, int iNotify, String sParam);

    private static native String CLTAddDevNode(long hClient, TFileListNode pCurNode, int iDevNodeType, String sDevId, int iDevSaveBit,
            int iDevStorageServer, String sUserName, String sPwd, int iChNo);

    private static native String CLTAddDevNodeEx(long hClient, TFileListNode pCurNode, int iDevNodeType, String sDevId, int iLoginOnly,
            int iCallPwd, String sCallPass, String sUserName, String sPwd, int iMobileDisplay, int iPcDisplay);

    private static native String CLTAddDevNodeExEx(long hClient, TFileListNode pCurNode, int iDevNodeType, String sDevId, int iLoginOnly,
            int iCallPwd, String sCallPass, String sIpAddr, int iIsCustomVendor, String sUserName, String sPwd, int iMobileDisplay,
            int iPcDisplay, int iDevSaveBits);

    private static native int CLTAddDirectCamera(long hClient, TFileListNode pCurNode, String sAliasName, int iVendorId, String sAddr,
            int iPort, String sUserName, String sPwd, int iChNo, int iStreamNo);

    private static native int CLTAddDirectDev(long hClient, TFileListNode pCurNode, String sAliasName, int iVendorId, String sAddr,
            int iPort, String sUserName, String sPwd, int iChNo, int iStreamNo);

    private static native int CLTAddP2pCloudCamera(long hClient, TFileListNode pCurNode, String sAppId, String sAppKey,
            String sUserName, String sPwd, int iChNo, int iStreamNo);

    private static native int CLTAddP2pCloudDev(long hClient, TFileListNode pCurNode, String sAppId, String sAppKey, String sUserName,
            String sPwd, int iChNo, int iStreamNo);

    private static native int CLTAlarmRecordDelete(long hClient, String sRecordId);

    private static native int CLTAlarmRecordDeleteAll(long hClient, int iType, String sDevId);

    private static native TAlarmPushInfor CLTAlarmRecordGetNext(long hClient, long hRecordList, TAlarmPushInfor pInfo);

    private static native long CLTAlarmRecordQuery(long hClient, String sDevId, int iType, Date_Time begin, Date_Time end);

    private static native long CLTAlarmRecordQueryAll(long hClient, String sUserId);

    private static native int CLTAlarmRecordRelease(long hClient, long hRecordList);

    private static native int CLTCancelDevEmpower(long hClient, String sDevId, String sUserId);

    private static native int CLTCheckDevPop(long hClient, TFileListNode pCurNode, int iAuthType);

    /**
     * Overload that takes the permission type as a string; checkDevPop calls the int form.
     */
    private static native int CLTCheckDevPop(long hClient, TFileListNode pCurNode, String sAuthType);

    private static native int CLTCheckGlobalPop(long hClient, int iAuthType);

    private static native int CLTCheckGlobalPop(long hClient, String sAuthType);

    /**
     * connectServer passes 30 * 1000 as the timeout.
     */
    private static native int CLTConnectServer(long hClient, int iTimeout);

    private static native int CLTCoordinateDelDevCoor(long hClient, String sDevId);

    private static native int CLTCoordinateSetDevCoor(long hClient, String sDevId, int iX, int iY);

    private static native long CLTCreateClient(String sServerAddr, int iServerPort, int iSaveMode);

    private static native int CLTDelDevNode(long hClient, TFileListNode pNode);

    private static native int CLTDestroyClient(long hClient);

    private static native int CLTDevGroupAddDevGroup(long hClient, String sGroupNo, String sGroupName);

    private static native int CLTDevGroupDelDevGroup(long hClient, String sGroupNo);

    private static native int CLTDevGroupListGetFirsNodetPos(int iPos);

    private static native TGroupInfor CLTDevGroupListGetNextData(int iPos, TGroupInfor pGroup);

    private static native int CLTDevGroupListRelease(int iPos);

    private static native int CLTDevGroupQueryDevGroupList(long hClient);

    private static native TFileListNode CLTDevListGetNextDevNode(long hClient, long hDevList, TFileListNode pNode);

    private static native int CLTDevListMoveFirst(long hClient, long hDevList);

    private static native long CLTDevListQuery(long hClient, int iFlag);

    private static native int CLTDevListRelease(long hClient, long hDevList);

    private static native int CLTDisconnectServer(long hClient);

    private static native int CLTEMPDevEmpower(long hClient, String sDevId, String sUserId, String sPop);

    private static native int CLTEnableDevDhcp(int iFuncMode, String sIpAddr, String sUserName, String sPwd, int iEnable);

    private static native int CLTForgetPwd(long hClient, String sUserName);

    private static native TAccepterUser CLTGetAccepterUserByIndex(int iIndex, TAccepterUser pUser);

    private static native int CLTGetBindLoginUser(long hClient);

    private static native int CLTGetClientAlarmNotifyParam(long hClient);

    private static native int CLTGetDevLimitAddPop(long hClient, String sDevId);

    private static native String CLTGetLastError(long hClient);

    private static native int CLTGetLastErrorEx(long hClient);

    private static native String CLTGetMessage(long hClient, int iMsgClass);

    private static native TVendor CLTGetMnVendor(int iIndex, TVendor pVendor);

    private static native TFileListNode CLTGetModifyNode(TFileListNode pNode);

    private static native TAlarmPushInfor CLTGetPushAlarmInfo(TAlarmPushInfor pInfo);

    private static native int CLTGetPushMsg(long hClient, int iTimeout);

    private static native int CLTGetQueryMnVendor(long hClient);

    private static native int CLTGetSearchDevTable(long hSearch);

    private static native TWifiApInfor CLTGetWifiApInfo(int iIndex, TWifiApInfor pInfo);

    /**
     * Called only while loggedIn is false; a result of 0 or below is returned to the caller as a
     * failure code.
     */
    private static native int CLTLogin(long hClient, String sZoneCode, String sAccount, String sPassword);

    private static native int CLTLoginEx(long hClient, String sZoneCode, String sAccount, String sPassword, TLoginParam param, TLoginBackParam backParam);

    private static native int CLTLogout(long hClient);

    private static native int CLTModifyDevIpaddr(int iFuncMode, String sOldAddr, String sOldUser, String sOldPwd, String sIpAddr, String sUserName,
            String sPwd);

    private static native int CLTModifyDevName(int iFuncMode, String sOldAddr, String sOldUser, String sNewName);

    private static native int CLTModifyDevNodeInfo(long hClient, TFileListNode pNode, TDevNodeInfor pInfo);

    private static native int CLTModifyDevPwd(int iFuncMode, String sOldAddr, String sUserName, String sOldPwd, String sNewPwd);

    /**
     * Overload chosen by modifyDevPwdByHandle: its first argument is a client handle, whereas the
     * five-argument form starts with a function mode.
     */
    private static native int CLTModifyDevPwd(long hClient, String sServerIp, String sUserId, String sUpdateUserId);

    private static native int CLTModifyDirectCamera(long hClient, TFileListNode pNode, String sAlias, int iVendorId, String sAddr, int iPort,
            String sUserName, String sPwd, int iChNo, int iStreamNo, int iMode);

    private static native int CLTModifyDirectDev(long hClient, TFileListNode pNode, String sAlias, int iVendorId, String sAddr, int iDevType,
            String sUserName, String sPwd, int iChNo, int iStreamNo);

    private static native int CLTModifyNodeName(long hClient, TFileListNode pNode, String sName);

    private static native int CLTModifyP2pCloudCamera(long hClient, TFileListNode pNode, String sAppId, String sAppKey, String sUserName,
            String sPwd, int iChNo, int iStreamNo, int iMode);

    private static native int CLTModifyP2pCloudDev(long hClient, TFileListNode pNode, String sAppId, String sAppKey, String sUserName,
            String sPwd, int iChNo, int iStreamNo);

    private static native int CLTModifyUserPwd(long hClient, String sUserId, String sOldPwd, String sNewPwd);

    private static native int CLTQueryDevAccepterUserList(long hClient, String sName);

    private static native String CLTQueryDevEmpowerUserId(long hClient, String sDevId);

    private static native TDevNodeInfor CLTQueryDevNodeInfo(long hClient, TFileListNode pNode, TDevNodeInfor pInfo);

    private static native String CLTQueryRegEmail(long hClient, String sServerIp);

    private static native int CLTRegisterAccountByNoActive(long hClient, String sUserName, int iSex, String sRegPwd, String sType, String sAddress,
            String sKey, String sSuccAddr);

    private static native int CLTRegisterAccountByNoActiveV2(long hClient, String sUserName, int iSex, String sRegPwd, String sType,
            String sAddress, String sKey, String sSuccAddr, String sAppId);

    private static native int CLTRegisterBySecurityCode(long hClient, String sSecurityCode, String sRegPwd, String sAddress, int iSex, String sEmail);

    private static native int CLTReleaseDevAccepterUserList();

    private static native int CLTRequestSendSecurityCode(long hClient, String sPhoneNum);

    private static native TSearchDev CLTSearchDevByIndex(int iIndex, TSearchDev pDev);

    private static native int CLTSendResetPasswordEmail(long hClient, String sUserId);

    private static native int CLTSetBindLoginUser(long hClient, int iLoginType);

    private static native int CLTSetCharset(long hClient, int iCharset);

    private static native int CLTSetClientAlarmNotifyParam(long hClient, int iNotifyParam);

    /**
     * Takes no handle. setVendorFlags and connectCamera set it globally, not for a particular
     * client.
     */
    private static native int CLTSetClientFlag(int iFlag);

    private static native int CLTSetDevLimitAddPop(long hClient, String sDevId, int iLimit);

    private static native int CLTSetVendorClientFlag(long hClient, String sDevVendorFlag, String sClientCustomFlag);

    private static native int CLTSetVendorClientFlagEx(long hClient, String sDevVendorFlag, String sClientCustomFlag, String sCustomFlag, int iFlagNum);

    private static native long CLTStartSearchDev();

    private static native long CLTStartSearchDevEx(long hClient);

    private static native int CLTStopSearchDev(long hSearch);

    private static native int CameraCallCustomFuncCtrlVolume(long hCamera, String sFileName, int iVol);

    private static native int CameraCallCustomFuncDeleteMp3File(long hCamera, String sFileName);

    private static native long CameraCallCustomFuncQueryDevAlarmType(String sUserId, long hCamera);

    private static native long CameraCallCustomFuncQueryDevCHName(String sUserId, long hCamera);

    private static native long CameraCallCustomFuncQueryDevRecordType(String sUserId, long hCamera);

    private static native long CameraCallCustomFuncQueryMp3FileList(long hCamera);

    private static native int CameraCallCustomFuncStartPlayMp3File(long hCamera, String sFileName);

    private static native int CameraCallCustomFuncStopPlayMp3File(long hCamera, String sFileName);

    private static native int CameraComClose(long hCamera, int iDevFuncMode, int iChOrSerialNo);

    private static native int CameraComOpen(long hCamera, int iDevFuncMode, int iBaudRate, int iDataBit, int iStopBit, int iParity, int iFlowCtrl);

    private static native int CameraComSendData(long hCamera, int iDevFuncMode, int iAction, byte[] data, int iDataLen);

    private static native int CameraConnect(long hCamera);

    /**
     * connectCamera passes PlayerController.DEFAULT_TIMEOUT_MS as the timeout.
     */
    private static native int CameraConnectAtTimeout(long hCamera, int iTimeout);

    private static native int CameraCtrlMediaStream(long hCamera, int iChNo, int iCmd);

    public static native int CameraDownloadNewVersion(long hCamera, int iMode);

    private static native int CameraFileListMoveFirst(long hCamera, long hFileList);

    private static native int CameraFileListRelease(long hCamera, long hFileList);

    private static native int CameraFormateStorage(long hCamera, int iType);

    private static native TAlarmFrame CameraGetAlarmInfo(long hCamera, TAlarmFrame pFrame);

    private static native int CameraGetAlarmMotionEx(long hCamera, int iChNo, TAlarmMotionDetect pDetect);

    private static native int CameraGetAlarmProbe(long hCamera, TAlarmProbe pProbe);

    private static native int CameraGetAlarmProbeEx(long hCamera, int iChNo, TAlarmProbe pProbe);

    public static native int CameraGetAttendTime(long hCamera, AttendTimeWeek week);

    public static native int CameraGetAttendTime2(long hCamera, AttendTimeWeek week);

    private static native int CameraGetCameraParam(long hCamera, int iChNo, TCameraParam pParam);

    private static native int CameraGetCameraParam(long hCamera, TCameraParam pParam);

    private static native int CameraGetCameraParamEx(long hCamera, int iChNo, TCameraParam pParam);

    public static native int CameraGetCameraSystemInfo(long hCamera, TDevSystemInfo pInfo);

    public static native int CameraGetCodeSuportParam(long hCamera, TDevCodeSuport pSuport);

    public static native int CameraGetDevChNum(long hCamera);

    private static native TDevCodeInfo CameraGetDevCode(long hCamera, int iChNo, TDevCodeInfo pInfo);

    private static native TDevStorageInfo CameraGetDevStorage(long hCamera, TDevStorageInfo pInfo);

    private static native TDateTime CameraGetDevTime(long hCamera, TDateTime pTime);

    private static native int CameraGetDisconnectCause(long hCamera);

    private static native TDevIpInfo CameraGetIpConfig(long hCamera, TDevIpInfo pInfo);

    private static native int CameraGetLastError(long hCamera);

    private static native TVideoFile CameraGetNextFile(long hCamera, long hQueryList, TVideoFile pFile);

    private static native TVideoFile CameraGetNextFileDate(long hCamera, long hQueryList, TVideoFile pFile);

    private static native TVideoFile CameraGetNextRecFile(long hCamera, long hQueryList, TVideoFile pFile);

    private static native int CameraGetPlayState(long hCamera);

    private static native int CameraGetState(long hCamera);

    private static native TDevWifiInfor CameraGetWIFIConfig(long hCamera, TDevWifiInfor pInfo);

    private static native int CameraListMoveFirst(long hQueryList);

    private static native TDevAlarmEvent CameraListQueryNextAlarmType(long hQueryList, TDevAlarmEvent pEvent);

    private static native TDevChannelInfo CameraListQueryNextChannel(long hQueryList, TDevChannelInfo pChannel);

    private static native TMp3FileInfo CameraListQueryNextNode(long hQueryList, TMp3FileInfo pInfo);

    private static native TDevRecordType CameraListQueryNextRecordType(long hQueryList, TDevRecordType pType);

    private static native int CameraListQueryNodeNum(long hQueryList);

    private static native int CameraPlay(long hCamera, int iStreamNo, int iMode);

    private static native int CameraPlayBackSpeedControl(long hCamera, int iChNo, int iSpeed);

    private static native int CameraPlayControl(long hCamera, int iCmd, int iParam);

    private static native int CameraPlayFile(long hCamera, int iStreamNo, TVideoFile pFile);

    private static native int CameraPlayTimeFile(long hCamera, TRecFileInfo pFile, TDateTime begin, TDateTime end, int iStreamNo);

    private static native int CameraPtzControl(long hCamera, int iChNo, int iCommand, int iSpeed, int iParam);

    public static native int CameraQueryChInfo(long hCamera, TDevNodeInfor pInfo);

    public static native int CameraQueryDevVersion(long hCamera, String sServerAddr, TDevUpgradeInfo pInfo);

    private static native long CameraQueryFile(long hCamera, int iChannel, int iDevType, Date_Time begin, Date_Time end, int iType, int iFileType,
            int iMode);

    private static native long CameraQueryFileDateRange(long hCamera, int iChannel, int iDevType, Date_Time begin, Date_Time end, int iType,
            int iFileType, int iMode);

    private static native long CameraQueryFileTimeRange(long hCamera, int iChannel, int iDevType, Date_Time begin, Date_Time end, int iType,
            int iFileType, int iMode);

    private static native byte[] CameraRecFileGetFrame(long hCamera, int iChNo, int iTimeout, TMediaFrameInfo pInfo);

    private static native int CameraRecFileGetPercent(long hCamera, int iChNo);

    private static native int CameraRecFileQueryState(long hCamera, int iChNo);

    private static native int CameraRecFileStartDown(long hCamera, String sFileName, int iChNo, TDateTime begin, TDateTime end);

    private static native int CameraRecFileStopDown(long hCamera, int iChNo);

    private static native int CameraReleaseList(long hQueryList);

    private static native int CameraRequForceIFrame(long hCamera);

    private static native int CameraSearchMoveFirst(long hCamera, long hSearchList);

    private static native long CameraSearchRecFile(long hCamera, Date_Time begin, Date_Time end, int iChNo);

    private static native int CameraSearchRelease(long hCamera, long hSearchList);

    private static native int CameraSearchWifiAp(long hCamera);

    public static native int CameraSendUpgrade(long hCamera, TDevVersionInfo pInfo);

    private static native int CameraSendVocData(long hCamera, byte[] data, int iDataLen, int iTimeout);

    private static native int CameraSetAlarmProbe(long hCamera, TAlarmProbe pProbe);

    public static native int CameraSetAttendTime(long hCamera, AttendTimeWeek week);

    public static native int CameraSetAttendTime2(long hCamera, AttendTimeWeek week);

    private static native int CameraSetCameraParam(long hCamera, TCameraParam pParam);

    private static native int CameraSetDevPassword(long hCamera, String sUserName, String sOldPwd, String sNewPwd);

    private static native int CameraSetDevTime(long hCamera, TDateTime pTime);

    private static native int CameraSetIpConfig(long hCamera, TDevIpInfo pInfo);

    private static native int CameraSetWIFIConfig(long hCamera, TDevWifiInfor pInfo);

    private static native int CameraStartGetAlarmInfo(long hCamera);

    public static native int CameraStartPlaybackByTimeSect(long hCamera, TDateTime begin, TDateTime end, int iChNo);

    public static native int CameraStartPlaybackByTimeSectEventType(long hCamera, TDateTime begin, TDateTime end, int iChNo, int iStreamNo,
            int iEventType, byte[] extra);

    private static native int CameraStartTalk(long hCamera, int iChNo, int iAudioEncodeType, int iBits, int iSamplerate);

    private static native TUpMp3Info CameraStartUploadMp3File(long hCamera, String sFileName, int iChNo, TUpMp3Info pInfo);

    private static native int CameraStopGetAlarmInfo(long hCamera);

    private static native int CameraStopTalk(long hCamera);

    private static native int CameraStopUploadMp3File(long hCamera, int iChNo);

    public static native int CameraSwitchChannel(long hCamera, int iChNo, int iStreamNo);

    private static native int CameraUploadFileData(long hCamera, int iChNo, byte[] data, int iDataLen);

    private static native long ClientCltGetCustomConfigTable(long hCustomClient, int iVendorId, String sUUID, String sUserName);

    private static native long ClientCltGetCustomVendorTable(long hCustomClient, int iVendorId, String sLanguage, String sBackupRootPath);

    private static native TCustomConfig ClientCltGetNextCustomConfig(long hCustomClient, TCustomConfig pCustom);

    private static native TVendorInfo ClientCltGetNextCustomVendor(long hCustomClient, TVendorInfo pVendor);

    private static native long CreateCamera(long hClient, String sConnectInfo);

    private static native long CreateDemoCamera(long hClient, String sServerAddr, int iServerPort, String sDevId, int iChNo, int iStreamNo,
            String sParam);

    private static native TDemoDevInfo DLGetNextDev(long hDemoList, TDemoDevInfo pInfo);

    private static native int DLMoveFirstDev(long hDemoList);

    private static native long DLQueryVideodemoList(long hClient, String sParam, int iOptType, TDemoSrvInfo pInfo);

    private static native int DLReleaseList(long hDemoList);

    public static native int DNPAddPort(long hPortServer, String sPort);

    public static native int DNPAddPortByChNo(long hPortServer, String sPort, int iChNo);

    public static native int DNPCheckSrvConnState(long hPortServer);

    public static native long DNPCreatePortServer(String sServerAddr, int iPort, String sUser, String sPwd);

    public static native int DNPDelPort(long hPortServer, int iPort);

    public static native int DNPDestroyPortServer(long hPortServer);

    private static native int DestroyCamera(long hClient, long hCamera);

    private static native int GetAudioFrameLeft(long hCamera);

    private static native int GetClientState(long hClient);

    /**
     * Instance native, called by getLoginStatus with the static handle.
     */
    private native int GetLoginStatus(long hClient);

    private static native TNewVerInfo GetNewVerInfo(long hClient, int iDevMode, String sDevVname, String sServerAddr, TNewVerInfo pInfo);

    private static native TSourceFrame GetNextAudioFrame(long hCamera, byte[] buffer, TSourceFrame pFrame);

    public static native String GetQrcodeInfo(String sQrcode);

    private static native int GetVideoFrameLeft(long hCamera);

    private static native int HsumCameraDisconnect(long hCamera);

    private static native int HsumCameraStop(long hCamera);

    /**
     * Static, but receives the ChixiaoProtocol instance as an explicit argument, which
     * getNextVideoFrame supplies as this.
     */
    private static native TSourceFrame HsumGetNextVideoFrame(ChixiaoProtocol protocol, long hCamera, byte[] buffer, TSourceFrame pFrame);

    /**
     * The Kl group is declared as instance natives, so the native side also receives this object.
     */
    private native int KlControlDirection(long hCamera, int iCommand);

    private native String KlGetApPassword(long hCamera);

    private native int KlGetBatteryState(long hCamera);

    private native TDCleanPlanInfo[] KlGetCleanPlan(long hCamera, TDCleanPlanInfo pPlan);

    private native int KlGetPowerState(long hCamera);

    private native int KlGetWorkState(long hCamera);

    private native int KlLedOff(long hCamera);

    private native int KlLedOn(long hCamera);

    private native int KlPowerOff(long hCamera);

    private native int KlPowerOn(long hCamera);

    private native int KlSetApPassword(long hCamera, String sPassword);

    private native int KlSetCleanPlan(long hCamera, TDCleanPlanInfo[] plans, boolean enable);

    private native int KlSetMonitorMode(long hCamera, int iMode);

    private native int KlSetWorkState(long hCamera, int iState);

    private native int KlSyncTime(long hCamera, TDateTime pTime);

    private native int QueryP2pServerConnState(long hClient);

    private static native long RTSCreateCameraOfAddr(long hClient, int iVendorId, String sDevAddr, int iDevPort, String sUserName, String sPwd,
            int iChNo, int iStreamNo);

    private static native long RTSCreateCameraOfCloud(long hClient, int iVendorId, String sDevUmid, String sUserName, String sPwd, int iChNo,
            int iStreamNo);

    private native long RTSCreateCameraOfConnParam(long hClient, int iVendorId, int iChNo, String sDevAddr, String sUserName, String sPwd,
            int iDevPort);

    private static native long RTSCreateClient(String sServerAddr, int iServerPort);

    /**
     * createClientEx calls this four-argument form; the overload below adds a debug flag.
     */
    private static native long RTSCreateClientEx(String sServerAddr, int iServerPort, boolean bTunnel, int iMode);

    private static native long RTSCreateClientEx(String sServerAddr, int iServerPort, boolean bTunnel, int iMode, boolean bDebug);

    private static native int RTSDestroyCamera(long hClient, long hCamera);

    private static native int RTSDestroyClient(long hClient);

    public static native int RTSSetPlayTimeout(long hClient, int iTimeout);

    private static native byte[] SFIGetOpFileOrder(TFileOpOrder pOrder, int iMode);

    private static native int SFIReturnReadFileResp(int iRet, int iReqId, String pAttachData, byte[] bFileContent, int iContentLen);

    private static native int SFIReturnWriteFileResp(int iRet, int iReqId, String pAttachData);

    private static native TSystemMsg SMLGetNextMsg(long hMsgList, TSystemMsg pMsg);

    private static native int SMLMoveFirstMsg(long hMsgList);

    private static native int SMLQueryMsgNum(long hMsgList);

    private static native long SMLQuerySysMsgList(long hClient, String sUserId);

    private static native int SMLRelSysMsgList(long hMsgList);

    private native int SendResetPWD(long sendRestHandle, String email, String language);

    public static native int SetClientCode(String sClientCode);

    private native boolean SetClientPush(long hClient, boolean enable);

    public static native int SetDevP2pConnTimeout(long hClient, int iTimeout);

    private static native int SetIfUdpTransConn(long hClient, boolean udp);

    /**
     * Applies the shift computed in decodeString to the 12-character middle part of an ID.
     */
    private static native String StrOffset(String sSource, int iOffset);

    private static native int TestDestroyCamera(long hClient, long hCamera);

    public static native int YuvDeal(byte[] src, int iWidth, int iHeight, byte[] yData, byte[] uData, byte[] vData);

    private native TAlarmPushInfor getAlarmServerMsg(long hAlarmServer, TAlarmPushInfor pInfo);

    /**
     * The remaining natives are public instance methods. Some are called by the wrappers above,
     * such as CallCustomFunc, CameraGetDevInfo, remoteSnapShot and setFileThumbCallback, and any
     * code holding an instance can call them directly.
     */
    public native String CLTGetLogData(int iLogLevel);

    public native int CLTInitClientEnv();

    public native int CLTSetNetState(int iNetState);

    /**
     * Returns int; startClient widens it to long when storing it as the client handle.
     */
    public native int CLTStartClient(String sServerAddr, int iServerPort);

    public native int CLTStopClient();

    public native int CLTUninitClientEnv();

    public native byte[] CallCustomFunc(long hCamera, int iAction, byte[] pInBuf);

    public native byte[] CallCustomFuncData();

    public native int CallCustomFuncEx(long hCamera, int iAction, byte[] pInBuf);

    public native Object CallCustomFuncExEx(long hCamera, int iAction, byte[] pInBuf);

    public native int CameraGetAlarmMotion(long hCamera, TAlarmMotionDetect pDetect);

    public native AttendRecordResponse CameraGetAttendRecords(long hCamera, AttendRecordRequest request);

    public native AttendRecordResponse CameraGetAttendRecords2(long hCamera, AttendRecordRequest request);

    public native int CameraGetChName(long hCamera, int iChNo);

    public native int CameraGetConnectedType(long hCamera);

    public native int CameraGetDevCodec(long hCamera, int iChNo, TDevCodec pCodec);

    public native int CameraGetDevInfo(long hCamera, DevInfo pInfo);

    public native int CameraGetDevRecordPlan(long hCamera, int iChNo, TDevRecordPlanEx pPlan);

    public native int CameraGetEmailConfig(long hCamera, TEmailConfig pConfig);

    public native FaceContrastRecordResponse CameraGetFaceContrastRecords(long hCamera, FaceContrastRecordRequest request);

    public native FaceContrastRecordResponse CameraGetFaceContrastRecords2(long hCamera, FaceContrastRecordRequest request);

    public native int CameraGetVideoImageColor(long hCamera, TImageColor pColor);

    public native int CameraGetVideoWidgetAttribute(long hCamera, TVideoAttribute pAttribute);

    public native int CameraKeyboard(long hCamera, TKeyboardCmd pCmd);

    public native int CameraSetAlarmMotion(long hCamera, TAlarmMotionDetect pDetect);

    public native int CameraSetChName(long hCamera, int iChNo, String sName);

    public native int CameraSetDevCode(long hCamera, TDevCodeInfo pInfo);

    public native int CameraSetDevCodec(long hCamera, TDevCodec pCodec);

    public native int CameraSetDevRecordPlan(long hCamera, TDevRecordPlanEx pPlan);

    public native int CameraSetEmailConfig(long hCamera, TEmailConfig pConfig);

    public native int CameraSetFaceDetectAlarm(long hCamera, TAlarmMotionDetect pDetect);

    public native int CameraSetLock(long hCamera, int iLockNum, TLockControl pControl);

    public native int CameraSetVideoImageColor(long hCamera, TImageColor pColor);

    public native int CameraSetVideoWidgetAttribute(long hCamera, TVideoAttribute pAttribute);

    public native String GetLocalDataRsaPrivateKey();

    public native String GetLocalDataRsaPublicKey();

    public native String GetNetDataRsaPublicKey();

    /**
     * getLocalDeviceList passes the static handle and a fixed user name.
     */
    public native int LocalDeviceList(long hClient, String sUserName);

    public native int NativeAddUserImg(long hCamera, AddImgStruct imgStruct, String sPath);

    public native int NativeAddUserImg2(long hCamera, AddImgStruct imgStruct, String sPath);

    public native UserImgCompareInfo NativeChangeCompareImg(long hCamera, int iIndex);

    public native UserImgCompareInfo NativeChangeCompareImg2(long hCamera, int iIndex);

    public native UserImgSnapImgInfo NativeChangeSnapImg(long hCamera, int iIndex);

    public native UserImgSnapImgInfo NativeChangeSnapImg2(long hCamera, int iIndex);

    public native int NativeDelUserImg(long hCamera, DelImgStruct imgStruct);

    public native int NativeDelUserImg2(long hCamera, DelImgStruct imgStruct);

    public native byte[] NativeGetUserImg(long hCamera, UserImgStruct imgStruct);

    public native byte[] NativeGetUserImg2(long hCamera, UserImgStruct imgStruct);

    public native ArrayList<UserImgStruct> NativeGetUserImgList(long hCamera, int iType);

    public native ArrayList<UserImgStruct> NativeGetUserImgList2(long hCamera, int iType, int iPage);

    public native int SetPrivateTrans(long hClient, boolean udp, int device);

    public native int SetUmspToDeviceNeedRc4Encrypt(boolean encrypt);

    public native String SmartSwitchSendRequest(String sRequest, int iTimeout);

    public native int SmartSwitchStop();

    public native int TestSmartHome();

    public native int YXSmartWifiConfig(String sSsid, String sPassword);

    public native boolean checkServerState(long hClient);

    public native long createSendResetPWDHandle(String sEmailFilePath, int iEmailSignDisposition, String sEmailProductName, String sUserAddress);

    public native int destroySendResetPWDHandle(long sendRestHandle);

    public native int initSmartHome(String sAlarmServerIP, int iAlarmServerPort, String szInitString, String szUserId);

    public native int initSmartSwitch(String sDevId, int iPort);

    public native TBabyInfo preSchoolGetBabyInfo(long hClient, TBabyInfo pInfo);

    public native int preSchoolGetCurriculumMoveFirst(long hList);

    public native TCurriculumInfo preSchoolGetCurriculumNext(long hList, TCurriculumInfo pInfo);

    public native int preSchoolGetCurriculumRelease(long hList);

    public native long preSchoolGetCurriculumTable(long hClient);

    public native long preSchoolGetFoodList(long hClient);

    public native int preSchoolGetFoodListMoveFirst(long hList);

    public native TFoodInfo preSchoolGetFoodListNext(long hList, TFoodInfo pInfo);

    public native int preSchoolGetFoodListRelease(long hList);

    public native int queryAlarmServerState(long lAlarmServerHandle);

    public native String queryRegEmailSendResetPWD(long sendRestHandle, String strLaguage, String strMatchingString);

    /**
     * takeSnapShot passes the channel found by CameraQueryChInfo rather than a caller's channel.
     */
    public native int remoteSnapShot(long hCamera, int iChNo, TDevSnapShot pSnapShot);

    public native int setFileThumbCallback(long hCamera);

    public native int setP2pPortDataCallback(long hCamera);

    public native int smartHomeAddDev();

    public native int smartHomeConnect(String umId);

    public native int[] smartHomeGetDevList();

    public native int smartHomeGetType(int iIndex);

    public native String smartHomeGetUmid(int iIndex);

    public native String smartHomeGetVersion();

    public native int smartHomeRemoveDev();

    public native int smartHomeSetDefualt();

    public native int smartHomeStop();

    public native int smartHomeStopAddOrRemove();

    public native long startAlarmServer(String sClientDialCenterIP, int iClientDialCenterPort, String sUserName, int iClientDialPort, String sLanIP,
            String szInitString, String sEmail, String sRegProxyIp);

    public native int stopAlarmServer(long lAlarmServerHandle);

}
