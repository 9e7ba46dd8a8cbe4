/*
 * Wraps a ChixiaoProtocol instance so the app can reach cameras and a login server. Most device
 * calls open a short session: they create a camera handle by device id, by cloud kind with
 * credentials, or by address and port. They connect it, where a result above zero means connected,
 * then report devVerNo to eventListener, run one protocol call and stop, disconnect and close or
 * destroy the handle. A second family keeps one camera session open through connectCamera(String),
 * which reuses protocol.cameraHandle while isStateOk() holds and returns 1 when ready. Server
 * calls share the static clientId, which pingAndLogin or lazy createClient plus connectServer
 * paths set. JSON configuration calls build an Operation, Request_Type and Value request, send it
 * with sendCommand and parse the reply with fastjson.
 */
package app.camera.device;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.log.AppEnvironment;
import app.log.LogUtil;

import com.Player.Core.CoustomFun.Entity.CustomFunDefine;
import com.Player.Core.CoustomFun.Entity.DevChlidChannel;
import com.Player.Core.CoustomFun.Entity.DevChlidCommand;
import com.Player.Core.CoustomFun.Entity.DevCodeConfig;
import com.Player.Core.CoustomFun.Entity.DevLastVersion;
import com.Player.Core.CoustomFun.Entity.DevRecordPlan;
import com.Player.Core.CoustomFun.Entity.DevRemoteRecord;
import com.Player.Core.CoustomFun.Entity.DevResponse;
import com.Player.Core.CoustomFun.Entity.DevSetUpdateResult;
import com.Player.Core.CoustomFun.Entity.DevUpdateInfo;
import com.Player.Core.CoustomFun.Entity.DevVideoImg;
import com.Player.Core.CoustomFun.Entity.DevWifi;
import com.Player.Core.CoustomFun.Entity.DevWiredNet;
import com.Player.Core.CoustomFun.Request.CheckUpdateRequest;
import com.Player.Core.CoustomFun.Request.GetCodeConfigRequest;
import com.Player.Core.CoustomFun.Request.GetDeviceInfoRequest;
import com.Player.Core.CoustomFun.Request.GetRecordPlanRequest;
import com.Player.Core.CoustomFun.Request.GetStorageFormatRequest;
import com.Player.Core.CoustomFun.Request.GetStorageInfoRequest;
import com.Player.Core.CoustomFun.Request.GetSupportListRequest;
import com.Player.Core.CoustomFun.Request.GetUpdateProcessRequest;
import com.Player.Core.CoustomFun.Request.GetVideoImgConfigRequest;
import com.Player.Core.CoustomFun.Request.GetWifiConfigRequest;
import com.Player.Core.CoustomFun.Request.GetWiredNetRequest;
import com.Player.Core.CoustomFun.Request.SetCodeConfigRequest;
import com.Player.Core.CoustomFun.Request.SetDeviceRecoveryRequest;
import com.Player.Core.CoustomFun.Request.SetDeviceRestartRequest;
import com.Player.Core.CoustomFun.Request.SetDeviceUpdateRequest;
import com.Player.Core.CoustomFun.Request.SetRecordPlanRequest;
import com.Player.Core.CoustomFun.Request.SetRemoteRecordRequest;
import com.Player.Core.CoustomFun.Request.SetRemoteSnapRequest;
import com.Player.Core.CoustomFun.Request.SetVideoImgConfigRequest;
import com.Player.Core.CoustomFun.Request.SetWifiConfigRequest;
import com.Player.Core.CoustomFun.Request.SetWiredNetRequest;
import com.Player.Core.CoustomFun.Response.CheckUpdateResponse;
import com.Player.Core.CoustomFun.Response.ComResponse;
import com.Player.Core.CoustomFun.Response.GetCodeConfigResponse;
import com.Player.Core.CoustomFun.Response.GetDeviceInfoResponse;
import com.Player.Core.CoustomFun.Response.GetRecordPlanResponse;
import com.Player.Core.CoustomFun.Response.GetStorageInfoResponse;
import com.Player.Core.CoustomFun.Response.GetSupportFuncListResponse;
import com.Player.Core.CoustomFun.Response.GetUpdateProcessResponse;
import com.Player.Core.CoustomFun.Response.GetVideoImgConfigResponse;
import com.Player.Core.CoustomFun.Response.GetWifiConfgResponse;
import com.Player.Core.CoustomFun.Response.GetWiredNetResponse;
import com.Player.Core.CoustomFun.Response.SetRemoteRecordResponse;
import com.Player.Core.CoustomFun.Response.SetUpdateResponse;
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
import com.Player.Source.DevVersionListener;
import com.Player.Source.FaceContrastRecordRequest;
import com.Player.Source.FaceContrastRecordResponse;
import com.Player.Source.FrameCallback;
import com.Player.Source.PlayerLogger;
import com.Player.Source.TAccepterUser;
import com.Player.Source.TAlarmMotionDetect;
import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TAlarmSetInfor;
import com.Player.Source.TBabyInfo;
import com.Player.Source.TCameraParam;
import com.Player.Source.TCurriculumInfo;
import com.Player.Source.TDCleanPlanInfo;
import com.Player.Source.TDateTime;
import com.Player.Source.TDemoDevInfo;
import com.Player.Source.TDemoSrvInfo;
import com.Player.Source.TDevCodeInfo;
import com.Player.Source.TDevCodeSuport;
import com.Player.Source.TDevIpInfo;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TDevRecordPlanEx;
import com.Player.Source.TDevSnapShot;
import com.Player.Source.TDevStorageInfo;
import com.Player.Source.TDevSystemInfo;
import com.Player.Source.TDevUpgradeInfo;
import com.Player.Source.TDevVersionInfo;
import com.Player.Source.TDevWifiInfor;
import com.Player.Source.TEmailConfig;
import com.Player.Source.TFileListNode;
import com.Player.Source.TFileOpOrder;
import com.Player.Source.TFoodInfo;
import com.Player.Source.TGroupInfor;
import com.Player.Source.TLoginBackParam;
import com.Player.Source.TLoginParam;
import com.Player.Source.TNewVerInfo;
import com.Player.Source.TSearchDev;
import com.Player.Source.TSystemMsg;
import com.Player.Source.TVendor;
import com.Player.Source.TVideoAttribute;
import com.Player.Source.TWifiApInfor;
import com.alibaba.fastjson.JSON;
import com.stream.ChixiaoProtocol;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 摄像机设备客户端封装类
 * 提供设备连接、通信、配置等功能
 */
public class DeviceClient {
    /** How a device node is reached (TFileListNode.iConnMode): by address and port, or by UMID. */
    public static final int CONN_MODE_ADDRESS = 0;
    public static final int CONN_MODE_UMID = 2;
    public static final int DEFAULT_CONN_MODE = CONN_MODE_UMID;
    /**
     * These groups are public static but not final, so any code can reassign them at runtime;
     * SET4_0, SET11_0 and SET12_0 have no initializer and start at 0.
     */
    public static int SET1_1 = 1, SET1_2 = 2, SET1_3 = 3, SET1_4 = 4;
    public static int SET2_60 = 60, SET2_61 = 61, SET2_62 = 62, SET2_63 = 63, SET2_64 = 64, SET2_65 = 65,
            SET2_66 = 66, SET2_67 = 67, SET2_68 = 68, SET2_69 = 69, SET2_70 = 70;
    /**
     * The SET3 group holds 1 to 7 and 9 to 11; each constant has its own initializer, so the order
     * they are declared in does not change any value.
     */
    public static int SET3_1 = 1, SET3_2 = 2, SET3_3 = 3, SET3_4 = 4, SET3_5 = 5, SET3_6 = 6, SET3_7 = 7,
            SET3_11 = 11, SET3_9 = 9, SET3_10 = 10;
    public static int SET4_0, SET4_1 = 1, SET4_2 = 2, SET4_3 = 3, SET4_4 = 4;
    /**
     * SET5 and SET19 are final compile-time constants, unlike most groups here, so only they can
     * serve as switch case labels.
     */
    public static final int SET5_1 = 1, SET5_2 = 2, SET5_3 = 3, SET5_4 = 4, SET5_5 = 5, SET5_6 = 6, SET5_7 = 7,
            SET5_8 = 8, SET5_9 = 9, SET5_10 = 10, SET5_11 = 11, SET5_12 = 12, SET5_13 = 13, SET5_14 = 14,
            SET5_15 = 15, SET5_16 = 16, SET5_17 = 17, SET5_18 = 18, SET5_19 = 19, SET5_20 = 20, SET5_21 = 21,
            SET5_22 = 22, SET5_23 = 23, SET5_24 = 24;
    public static int SET6_1 = 1, SET6_2 = 2, SET6_3 = 3;
    public static int SET7_1 = 1, SET7_2 = 2, SET7_3 = 3;
    public static int SET8_1 = 1, SET8_2 = 2, SET8_3 = 3, SET8_4 = 4, SET8_5 = 5, SET8_6 = 6;
    /**
     * SET9 values run from 1001 to 1013 in steps of one.
     */
    public static int SET9_1001 = 1001, SET9_1002 = 1002, SET9_1003 = 1003, SET9_1004 = 1004, SET9_1005 = 1005,
            SET9_1006 = 1006, SET9_1007 = 1007, SET9_1008 = 1008, SET9_1009 = 1009, SET9_1010 = 1010,
            SET9_1011 = 1011, SET9_1012 = 1012, SET9_1013 = 1013;
    /**
     * SET10 steps by ten from 2010 to 2180, with 2011 as the one value off that step.
     */
    public static int SET10_2010 = 2010, SET10_2011 = 2011, SET10_2020 = 2020, SET10_2030 = 2030,
            SET10_2040 = 2040, SET10_2050 = 2050, SET10_2060 = 2060, SET10_2070 = 2070, SET10_2080 = 2080,
            SET10_2090 = 2090, SET10_2100 = 2100, SET10_2110 = 2110, SET10_2120 = 2120, SET10_2130 = 2130,
            SET10_2140 = 2140, SET10_2150 = 2150, SET10_2160 = 2160, SET10_2170 = 2170, SET10_2180 = 2180;
    public static int SET11_0, SET11_1 = 1, SET11_2 = 2, SET11_3 = 3;
    public static int SET12_0, SET12_1 = 1, SET12_2 = 2;
    public static int SET13_1 = 1, SET13_2 = 2, SET13_3 = 3, SET13_4 = 4, SET13_5 = 5;
    /**
     * SET14 holds 1, 2, 6, 10 and 11 only.
     */
    public static int SET14_1 = 1, SET14_2 = 2, SET14_6 = 6, SET14_10 = 10, SET14_11 = 11;
    public static int SET15_1 = 1, SET15_2 = 2, SET15_3 = 3, SET15_4 = 4, SET15_5 = 5, SET15_6 = 6, SET15_7 = 7,
            SET15_8 = 8, SET15_9 = 9, SET15_10 = 10, SET15_11 = 11, SET15_12 = 12, SET15_13 = 13;
    public static int SET16_1 = 1, SET16_2 = 2, SET16_3 = 3, SET16_4 = 4, SET16_5 = 5, SET16_6 = 6, SET16_7 = 7,
            SET16_8 = 8, SET16_9 = 9, SET16_10 = 10, SET16_11 = 11;
    public static int SET17_1 = 1, SET17_2 = 2;
    public static int SET18_1 = 1, SET18_2 = 2;
    public static final int SET19_2 = 2, SET19_1 = 1;
    // ping 服务器两次失败时登录返回的结果
    public static int pingFailCode = -4;
    /**
     * Static, so every DeviceClient shares one server client; 0 means none exists. Methods that
     * need it return an error code, or create it with createClient and connectServer. One-shot
     * device sessions also pass it to closeCamera.
     */
    public static long clientId;
    private static final int maxRetries = 3;
    // 与断开原因比较，相等时状态记为 -10
    private static int breakCode = 6;

    // 成员变量
    public DevVersionListener eventListener;
    /**
     * Shared by most methods, so calls on one DeviceClient act on the same camera handle; many
     * methods recreate it when null, others dereference it directly and rely on the constructor
     * having set it.
     */
    public ChixiaoProtocol protocol = null;
    /**
     * Set by setLoginInfo, initClientConnection and startClient; pingAndLogin and the lazy
     * createClient paths read serverHost and serverPort, and sessionKey also goes to
     * modifyUserPwd.
     */
    private String serverHost, userName, userPassword, sessionKey;
    private int serverPort;
    /**
     * Positive result of the last successful requestSendSecurityCode in sendTextCommand;
     * sendBaseRequest forwards it to registerBySecurityCode, and it stays 0 until such a call has
     * succeeded.
     */
    private int lastResult = 0;
    /**
     * Milliseconds of the last successful pingAndLogin; waitAndCloseClient holds cleanup until
     * 4000 ms have passed since this time.
     */
    private long lastLoginTime = 0;
    /**
     * Set by stopClientLater and not cleared in this class; once set, every connectCamera(String)
     * call that does not return 1 from a fresh connect closes the session and returns -1.
     */
    private boolean stopRequested = false;
    /**
     * Handle from createSendResetPWDHandle, made on first use by sendResetPasswordEmail or
     * sendResetRequest and reused until releaseSendResetHandle destroys it and sets it back to 0.
     */
    long resetPwdHandle = 0;
    /**
     * Stored by setLoginInfo and passed unchanged to clientLoginEx in pingAndLogin.
     */
    private TLoginParam loginParam;
    /**
     * When true, getFaceContrastRecord returns a response carrying errorCode instead of null on
     * failure.
     */
    public boolean fallbackFlag;
    /**
     * When true and serverHost is not empty, pingAndLogin pings the host before creating the
     * client.
     */
    private boolean pingEnabled;
    /**
     * Filled by clientLoginEx in pingAndLogin; checkLoginPermission reads adminFlag, rightCount
     * and rightList from it.
     */
    private TLoginBackParam loginBackParam;

    /**
     * 构造函数
     * 初始化客户端环境和协议实例
     */
    public DeviceClient() {
        PlayerLogger.logGreen("Version:", ResultCode.SDK_VERSION);
        // The protocol must exist before initClientEnv runs, since initClientEnv returns -1 when
        // protocol is null.
        protocol = new ChixiaoProtocol();
        initClientEnv();
        // Created here so checkLoginPermission and pingAndLogin never see a null loginBackParam,
        // even before any login.
        loginBackParam = new TLoginBackParam();
    }

    /**
     * 发送摄像机数据
     * @param deviceId 设备ID
     * @param command 命令码
     * @param data 数据内容
     * @return 执行结果
     */
    public int sendCameraData(String deviceId, int command, byte[] data) {
        String requestData = new String(data);
        // Stays -1 only if an exception is thrown before the first protocol call; otherwise it
        // holds the latest create, connect or call result, so 0 means the handle was not created.
        long result = -1L;
        try {
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            // A create result of 0 means no handle; connectCamera then succeeds only with a
            // positive result.
            result = this.protocol.createCamera(deviceId);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    // callCustomFuncEx gives only a result code; no reply body is kept here,
                    // unlike sendCommand which returns the DevResponse.
                    result = this.protocol.callCustomFuncEx(command, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Teardown runs after the try whether or not any step succeeded, closing with the shared
        // clientId; the long result is narrowed to int on return.
        this.protocol.stopHsumCamera();
        this.protocol.disconnectHsum();
        this.protocol.closeCamera(clientId);
        return (int) result;
    }

    /**
     * 设置设备时间
     * @param deviceId 设备ID
     * @param username 用户名
     * @param password 密码
     * @param time 设备时间
     * @return 执行结果，失败返回0
     */
    public long setDeviceTime(String deviceId, String username, String password, TDateTime time) {
        // Opens through createCameraLong with the vendor from getDeviceKind and the given
        // credentials; without a protocol createCameraLong returns 0, which takes the failure
        // branch.
        if (createCameraLong(this.getDeviceKind(deviceId), deviceId, username, password, 0, 1) != 0) {
            PlayerLogger.checkEnabled("CameraSetDevTime CreateCamera success....");
            if (this.protocol.connectCamera() > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                long result = this.protocol.setDevTime(time);
                // On success the handle is stopped and disconnected but not destroyed, whereas the
                // connect-failure branch below destroys it.
                this.protocol.stopHsumCamera();
                this.protocol.disconnectHsum();
                if (result > 0) {
                    PlayerLogger.logBlue("CameraSetDevTime", "设置设备时间成功");
                } else {
                    PlayerLogger.logRed("CameraSetDevTime", "设置设备时间失败");
                }
                return result;
            }
            PlayerLogger.checkEnabled("CameraSetDevTime Camera_Connect fail....");
            this.protocol.destroyCamera();
        } else {
            PlayerLogger.checkEnabled("CameraSetDevTime CreateCamera fail....");
        }
        // 0 covers both create and connect failures, so a caller cannot tell them apart from a
        // setDevTime result of 0.
        return 0;
    }

    /**
     * 获取协议状态
     * @return 协议状态码
     */
    public int getProtocolState() {
        // 0 without a protocol, which a caller cannot tell from a real login status of 0.
        return this.protocol == null ? 0 : this.protocol.getLoginStatus();
    }

    /**
     * 获取新版本信息
     * @param index 索引值
     * @param deviceId 设备ID
     * @return 版本信息对象，失败返回null
     */
    public TNewVerInfo getNewVersionInfo(int index, String deviceId) {
        // Needs both a protocol and an existing clientId; unlike getNewVersionFromServer it never
        // creates a client, and passes an empty string as the last argument.
        return this.protocol != null && clientId != 0 ?
            this.protocol.getNewVerInfo(clientId, index, deviceId, "") : null;
    }

    /**
     * 获取编码配置
     * @param deviceId 设备ID
     * @param channel 通道号
     * @return 编码配置响应对象
     */
    public GetCodeConfigResponse getCodeConfig(String deviceId, int channel) {
        // GET of OP_CODE_CONFIG for one channel, wrapped in DevChlidChannel; getBytes uses the
        // platform default charset to encode the JSON.
        GetCodeConfigRequest req = new GetCodeConfigRequest();
        req.Operation = CustomFunDefine.OP_CODE_CONFIG;
        req.Request_Type = CustomFunDefine.TYPE_GET;

        DevChlidChannel channelInfo = new DevChlidChannel();
        channelInfo.Channel = channel;
        req.Value = channelInfo;

        // sendCommand opens and closes its own session and never returns null; ret is -1 when the
        // session could not be made or the call threw.
        DevResponse resp = this.sendCommand(deviceId, CustomFunDefine.CUSTOM_FUNC_CMD,
                req.toJsonString().getBytes());

        // A default response is made first so both failure paths can return it with Result set to
        // RESULT_FAIL; a successful parse replaces it with the parsed object.
        GetCodeConfigResponse result = new GetCodeConfigResponse();
        if (resp.ret == CustomFunDefine.RET_OK) {
            try {
                // fastjson maps the reply JSON onto the response class; malformed JSON throws and
                // is caught below.
                result = JSON.parseObject(resp.responseJson, GetCodeConfigResponse.class);
            } catch (Exception e) {
                result.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            result.Result = CustomFunDefine.RESULT_FAIL;
        }
        return result;
    }

    /**
     * 发送设备命令（带JSON响应）
     * @param deviceId 设备ID
     * @param command 命令码
     * @param data 数据内容
     * @return 设备响应对象
     */
    public DevResponse sendCommand(String deviceId, int command, byte[] data) {
        String jsonData = new String(data);
        // Stays null unless callCustomFuncExEx runs, so any earlier failure or exception yields
        // the synthetic ret -1 response below.
        DevResponse resp = null;
        try {
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            // Short-circuit: connectCamera runs only when createCamera returned nonzero, and the
            // call only when connect returned above zero.
            if (this.protocol.createCamera(deviceId) != 0 && this.protocol.connectCamera() > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                // The returned DevResponse carries ret and responseJson, which every typed wrapper
                // in this class reads.
                resp = this.protocol.callCustomFuncExEx(command, data);
                String responseJson = resp.responseJson;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Teardown always runs, so every sendCommand call connects anew and leaves no session
        // open.
        this.protocol.stopHsumCamera();
        this.protocol.disconnectHsum();
        this.protocol.closeCamera(DeviceClient.clientId);
        // Callers compare ret with RET_OK and can rely on a non-null result.
        if (resp == null) {
            resp = new DevResponse();
            resp.ret = -1;
        }
        return resp;
    }

    /**
     * 设置邮件配置
     * @param deviceId 设备ID
     * @param emailConfig 邮件配置参数
     * @return 执行结果码
     */
    public int setEmailConfig(String deviceId, TEmailConfig emailConfig) {
        // The result follows the last step reached: 0 when the handle was not created, the connect
        // result when it was not above zero, else setEmailConfig's value.
        long result = -1L;
        try {
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(deviceId);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.setEmailConfig(emailConfig);
                    // Disconnect happens only on the connected path; closeCamera below runs in
                    // every case without an exception, including a failed create.
                    this.protocol.disconnectHsum();
                }
            }
            this.protocol.closeCamera(DeviceClient.clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * 获取配置字符串
     * @param index 索引值
     * @return 配置字符串
     */
    public String getConfigString(int index) {
        // Uses the shared clientId without checking it, so the result depends on a client having
        // been created.
        return this.protocol.getMessage(DeviceClient.clientId, index);
    }

    /**
     * 从服务器获取新版本信息
     * @param serverAddr 服务器地址
     * @param serverPort 服务器端口
     * @param index 索引值
     * @param param1 参数1
     * @param param2 参数2
     * @return 版本信息对象
     */
    public TNewVerInfo getNewVersionFromServer(String serverAddr, int serverPort, int index, String param1, String param2) {
        // Creates and connects the shared client only when none exists; an existing clientId is
        // reused even if it was made for a different server than serverAddr.
        if (DeviceClient.clientId == 0) {
            DeviceClient.clientId = this.protocol.createClient(serverAddr, serverPort);
            if (DeviceClient.clientId == 0) {
                return null;
            }
            if (this.protocol.connectServer(DeviceClient.clientId) < 0) {
                // Resetting to 0 makes the next caller create a fresh client instead of reusing
                // one that never connected.
                DeviceClient.clientId = 0;
                return null;
            }
        }
        return this.protocol.getNewVerInfo(DeviceClient.clientId, index, param1, param2);
    }

    /**
     * 获取设备信息
     * @param deviceId 设备ID
     * @return 设备信息响应对象
     */
    public GetDeviceInfoResponse getDeviceInfo(String deviceId) {
        // Same GET pattern as getCodeConfig, but no Value is set, so the request carries only
        // Operation and Request_Type.
        GetDeviceInfoRequest req = new GetDeviceInfoRequest();
        req.Operation = CustomFunDefine.OP_DEVICE_INFO;
        req.Request_Type = CustomFunDefine.TYPE_GET;

        DevResponse resp = this.sendCommand(deviceId, CustomFunDefine.CUSTOM_FUNC_CMD,
                req.toJsonString().getBytes());
        GetDeviceInfoResponse result = new GetDeviceInfoResponse();
        if (resp.ret == CustomFunDefine.RET_OK) {
            try {
                result = JSON.parseObject(resp.responseJson, GetDeviceInfoResponse.class);
            } catch (Exception e) {
                result.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            result.Result = CustomFunDefine.RESULT_FAIL;
        }
        return result;
    }

    /**
     * 通过保持的连接发送设备命令
     * @param deviceId 设备ID
     * @param command 命令码
     * @param data 数据内容
     * @return 设备响应对象
     */
    public DevResponse sendCommandIfReady(String deviceId, int command, byte[] data) {
        String jsonData = new String(data);
        // Unlike sendCommand, no teardown follows, so the session made or reused by
        // connectCamera(String) stays open for later calls.
        DevResponse resp = null;
        try {
            if (protocol == null) {
                protocol = new ChixiaoProtocol();
            }
            // connectCamera(String) returns 1 only when a session is ready, whether fresh or
            // reused.
            if (this.connectCamera(deviceId) == 1L) {
                resp = this.protocol.callCustomFuncExEx(command, data);
                String responseJson = resp.responseJson;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resp == null) {
            resp = new DevResponse();
            resp.ret = -1;
        }
        return resp;
    }

    /**
     * 设置报警检测
     * @param deviceId 设备ID
     * @param alarmInfo 报警信息
     * @return 执行结果码
     */
    public int setAlarmMotionDetect(String deviceId, TAlarmMotionDetect alarmInfo) {
        long result = -1L;
        try {
            // A fresh local ChixiaoProtocol is used instead of the shared field, so this call
            // leaves any session held by protocol untouched; its own devVerNo is what gets
            // reported.
            ChixiaoProtocol localProtocol = new ChixiaoProtocol();
            result = localProtocol.createCamera(deviceId);
            if (result != 0) {
                result = localProtocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(localProtocol.devVerNo);
                    }
                    // Passes alarmInfo to setFaceDetectAlarm on the local session and keeps its
                    // result.
                    result = localProtocol.setFaceDetectAlarm(alarmInfo);
                    localProtocol.disconnectHsum();
                }
            }
            localProtocol.closeCamera(DeviceClient.clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * 获取厂商信息
     * @param vendorId 厂商ID
     * @return 厂商信息对象
     */
    public TVendor getVendor(int vendorId) {
        // No null check on protocol; vendorId goes straight to getMnVendor.
        return this.protocol.getMnVendor(vendorId);
    }

    /**
     * 获取查询状态
     * @return 查询状态码
     */
    public int getQueryState() {
        // 0 without a protocol; otherwise the P2P server connection state.
        return this.protocol == null ? 0 : this.protocol.queryP2pServerConnState();
    }

    /**
     * 获取录制计划
     * @param deviceId 设备ID
     * @param channel 通道号
     * @return 录制计划响应对象
     */
    public GetRecordPlanResponse getRecordPlan(String deviceId, int channel) {
        // GET of OP_RECORD_PLAN for one channel, using the same send and parse steps as
        // getCodeConfig.
        GetRecordPlanRequest req = new GetRecordPlanRequest();
        req.Operation = CustomFunDefine.OP_RECORD_PLAN;
        req.Request_Type = CustomFunDefine.TYPE_GET;

        DevChlidChannel channelInfo = new DevChlidChannel();
        channelInfo.Channel = channel;
        req.Value = channelInfo;

        DevResponse resp = this.sendCommand(deviceId, CustomFunDefine.CUSTOM_FUNC_CMD,
                req.toJsonString().getBytes());
        GetRecordPlanResponse result = new GetRecordPlanResponse();
        if (resp.ret == CustomFunDefine.RET_OK) {
            try {
                result = JSON.parseObject(resp.responseJson, GetRecordPlanResponse.class);
            } catch (Exception e) {
                result.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            result.Result = CustomFunDefine.RESULT_FAIL;
        }
        return result;
    }

    /**
     * 通过保持的连接发送设备命令，不捕获异常
     * @param deviceId 设备ID
     * @param command 命令码
     * @param data 数据内容
     * @return 设备响应对象
     */
    public DevResponse sendCommandOrNull(String deviceId, int command, byte[] data) {
        String jsonData = new String(data);
        DevResponse resp = null;
        // There is no try block, so an exception from connectCamera or callCustomFuncExEx reaches
        // the caller; the session stays open afterwards.
        if (this.connectCamera(deviceId) == 1) {
            resp = this.protocol.callCustomFuncExEx(command, data);
        }
        if (resp == null) {
            resp = new DevResponse();
            resp.ret = -1;
        }
        return resp;
    }

    /**
     * 设置IP配置
     * @param deviceId 设备ID
     * @param username 用户名
     * @param password 密码
     * @param ipInfo IP信息
     * @return 执行结果，失败返回0
     */
    public long setIpConfig(String deviceId, String username, String password, TDevIpInfo ipInfo) {
        // Same create, connect, act and stop sequence as setDeviceTime, with setIpConfig as the
        // action and no result logging.
        if (createCameraLong(this.getDeviceKind(deviceId), deviceId, username, password, 0, 1) != 0) {
            PlayerLogger.checkEnabled("CameraSetIpConfig CreateCamera success....");
            if (this.protocol.connectCamera() > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                long result = this.protocol.setIpConfig(ipInfo);
                this.protocol.stopHsumCamera();
                this.protocol.disconnectHsum();
                return result;
            }
            PlayerLogger.checkEnabled("CameraSetIpConfig Camera_Connect fail....");
            this.protocol.destroyCamera();
        } else {
            PlayerLogger.checkEnabled("CameraSetIpConfig CreateCamera fail....");
        }
        return 0;
    }

    /**
     * 获取待修改节点
     * @return 文件列表节点对象
     */
    public TFileListNode getModifyNode() {
        // Returns null without a client instead of creating one.
        if (DeviceClient.clientId == 0) {
            PlayerLogger.logRed("GetModifyNode", "PlayerClient GetModifyNode ClientID<=0.");
            return null;
        }
        return this.protocol.getModifyNode(DeviceClient.clientId);
    }

    /**
     * 获取字符串属性，必要时先连接服务器
     * @param key 键名
     * @return 属性值字符串
     */
    public String getStringProperty(String key) {
        // An existing client answers at once; otherwise the client is created from serverHost and
        // serverPort.
        if (DeviceClient.clientId != 0) {
            return this.protocol.queryRegEmail(DeviceClient.clientId, key);
        }
        DeviceClient.clientId = this.protocol.createClient(this.serverHost, this.serverPort);
        if (DeviceClient.clientId == 0) {
            // An empty string signals that no client could be made, which a caller cannot tell
            // from an empty property value.
            return "";
        }
        if (this.protocol.connectServer(DeviceClient.clientId) < 0) {
            // Reset so the next call creates a new client rather than reusing one that failed to
            // connect.
            DeviceClient.clientId = 0;
            return "";
        }
        return this.protocol.queryRegEmail(DeviceClient.clientId, key);
    }

    /**
     * 获取存储信息
     * @param deviceId 设备ID
     * @return 存储信息响应对象
     */
    public GetStorageInfoResponse getStorageInfo(String deviceId) {
        // GET of OP_STORAGE whose Value is the child command CHILD_STORAGE_INFO rather than a
        // channel.
        GetStorageInfoRequest req = new GetStorageInfoRequest();
        req.Operation = CustomFunDefine.OP_STORAGE;
        req.Request_Type = CustomFunDefine.TYPE_GET;

        DevChlidCommand cmd = new DevChlidCommand();
        cmd.Child = CustomFunDefine.CHILD_STORAGE_INFO;
        req.Value = cmd;

        DevResponse resp = this.sendCommand(deviceId, CustomFunDefine.CUSTOM_FUNC_CMD,
                req.toJsonString().getBytes());
        GetStorageInfoResponse result = new GetStorageInfoResponse();
        if (resp.ret == CustomFunDefine.RET_OK) {
            try {
                result = JSON.parseObject(resp.responseJson, GetStorageInfoResponse.class);
            } catch (Exception e) {
                result.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            result.Result = CustomFunDefine.RESULT_FAIL;
        }
        return result;
    }

    /**
     * Keeps one camera session on the shared protocol and returns 1 when ready. With no handle it
     * creates and connects one; with a handle that isStateOk rejects it disconnects, closes with 1
     * and reconnects; otherwise it reuses the handle. Failures return the create result 0 or the
     * non-positive connect result, and -1 without a protocol. Synchronized with closeConnection
     * and the asynchronous close threads, so they cannot interleave.
     */
    public int connectCamera(String deviceId) {
        synchronized (this) {
            long result = -1L;
            if (this.protocol != null) {
                // A cameraHandle of 0 means no session has been created on this protocol yet.
                if (this.protocol.cameraHandle == 0) {
                    result = this.protocol.createCamera(deviceId);
                    if (result != 0) {
                        PlayerLogger.logRed("CreateCamera", "CreateCamera success....");
                        result = this.protocol.connectCamera();
                        if (result > 0) {
                            if (this.eventListener != null) {
                                this.eventListener.onDevVersion(this.protocol.devVerNo);
                            }
                            PlayerLogger.logRed("CreateCamera", "Camera_Connect success....");
                            return 1;
                        }
                        PlayerLogger.logRed("CameraConnect", "Camera_Connect failed....");
                    }
                } else if (!this.isStateOk()) {
                    // 已有连接状态异常，关闭后重新建立
                    this.protocol.disconnectHsum();
                    // This path closes with 1, unlike the one-shot methods that pass the shared
                    // clientId.
                    this.protocol.closeCamera(1L);
                    result = this.protocol.createCamera(deviceId);
                    if (result != 0) {
                        PlayerLogger.logRed("CreateCamera", "CreateCamera success....");
                        result = this.protocol.connectCamera();
                        if (result > 0) {
                            if (this.eventListener != null) {
                                this.eventListener.onDevVersion(this.protocol.devVerNo);
                            }
                            PlayerLogger.logRed("CreateCamera", "Camera_Connect success....");
                            return 1;
                        }
                        PlayerLogger.logRed("CameraConnect", "Camera_Connect failed....");
                    }
                } else {
                    // Reuse path: the existing handle is taken as usable without reconnecting.
                    result = 1L;
                }
            }
            // This check runs after the reuse and failed-connect paths, so a pending stop closes
            // the session and turns a reused result of 1 into -1.
            if (this.stopRequested) {
                this.closeConnection();
                return -1;
            }
            return (int) result;
        }
    }

    /**
     * One-shot session opened by umid alone; username and password go only to setDevPassword.
     * Teardown runs even when createCamera failed, and no null check guards protocol.
     */
    public int loginCamera(String umid, String username, String password, String param) {
        long result = this.protocol.createCamera(umid);
        if (result != 0) {
            PlayerLogger.logRed("CreateCamera", "CreateCamera success....");
            result = this.protocol.connectCamera();
            if (result > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                result = this.protocol.setDevPassword(username, password, param);
            }
        }
        this.protocol.stopHsumCamera();
        this.protocol.disconnectHsum();
        this.protocol.closeCamera(DeviceClient.clientId);
        return (int) result;
    }

    /**
     * Returns null without a client; otherwise whatever getPushAlarmInfo returns for the shared
     * client.
     */
    public TAlarmPushInfor getPushAlarmInfo() {
        if (DeviceClient.clientId == 0) {
            PlayerLogger.logRed("GetPushAlarmInfo", "PlayerClient GetPushAlarmInfo ClientID<=0.");
            return null;
        }
        return this.protocol.getPushAlarmInfo(DeviceClient.clientId);
    }

    /**
     * Creates the reset-password handle on first use and keeps it; later calls reuse it and ignore
     * umid, deviceType and address. Returns an empty string when the handle cannot be created.
     */
    public String sendResetPasswordEmail(String umid, int deviceType, String servers, String address) {
        if (this.protocol == null) {
            this.protocol = new ChixiaoProtocol();
        }
        String ret = "";
        if (this.resetPwdHandle != 0) {
            // ret is still empty here, so an empty string is the third argument.
            ret = this.protocol.queryRegEmailSendResetPWD(this.resetPwdHandle, servers, ret);
        } else {
            this.resetPwdHandle = this.protocol.createSendResetPWDHandle(umid, deviceType, servers, address);
            if (this.resetPwdHandle == 0) {
                return ret;
            }
            ret = this.protocol.queryRegEmailSendResetPWD(this.resetPwdHandle, servers, ret);
            String queryText = "QueryRegEmailEx:" + ret;
        }
        return ret;
    }

    /**
     * GET of OP_SUPPORT_LIST with no Value; same parse and failure handling as getDeviceInfo.
     */
    public GetSupportFuncListResponse getSupportFuncList(String deviceId) {
        GetSupportListRequest req = new GetSupportListRequest();
        req.Operation = CustomFunDefine.OP_SUPPORT_LIST;
        req.Request_Type = CustomFunDefine.TYPE_GET;

        DevResponse resp = this.sendCommand(deviceId, CustomFunDefine.CUSTOM_FUNC_CMD,
                req.toJsonString().getBytes());
        GetSupportFuncListResponse result = new GetSupportFuncListResponse();
        if (resp.ret == CustomFunDefine.RET_OK) {
            try {
                result = JSON.parseObject(resp.responseJson, GetSupportFuncListResponse.class);
            } catch (Exception e) {
                result.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            result.Result = CustomFunDefine.RESULT_FAIL;
        }
        return result;
    }

    /**
     * Synchronized on this like connectCamera(String), so it cannot run in the middle of a
     * connect. Always returns -1, which callers can use as a failure result.
     */
    public int closeConnection() {
        synchronized (this) {
            if (this.protocol != null) {
                this.protocol.disconnectHsum();
                this.protocol.closeCamera(1L);
            }
            return -1;
        }
    }

    /**
     * Opens through createCameraOfCloud with the device kind and credentials, sets the password,
     * then destroys the handle rather than closing it; teardown runs even when creation failed.
     */
    public int registerCameraWithLogin(String umid, String username, String password, String param) {
        long result = this.protocol.createCameraOfCloud(this.getDeviceKind(umid), umid, username, password, 0, 1);
        if (result != 0) {
            PlayerLogger.logRed("CreateCamera", "CreateCamera success....");
            result = this.protocol.connectCamera();
            if (result > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                PlayerLogger.logRed("CreateCamera", "Camera_Connect success....");
                result = this.protocol.setDevPassword(username, password, param);
            }
        }
        this.protocol.stopHsumCamera();
        this.protocol.disconnectHsum();
        this.protocol.destroyCamera();
        return (int) result;
    }

    /**
     * -200 signals that no client exists; otherwise returns getPushMsg with 0 as its second
     * argument.
     */
    public int getErrorCode() {
        if (DeviceClient.clientId == 0) {
            return -200;
        }
        return this.protocol.getPushMsg(DeviceClient.clientId, 0);
    }

    /**
     * Reads loginBackParam from the last pingAndLogin: 1 when adminFlag is positive, 2 when
     * loginType is among the first rightCount entries of rightList, else 0. Example: adminFlag 0,
     * rightCount 2 and rightList {5, 7} give 2 for loginType 7 and 0 for loginType 3.
     */
    public int checkLoginPermission(int loginType) {
        if (this.loginBackParam.adminFlag > 0) {
            return 1;
        }
        // rightCount must not exceed rightList.length, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < this.loginBackParam.rightCount; ++i) {
            if (this.loginBackParam.rightList[i] == loginType) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * GET of OP_UPDATE_PROCESS; ugid is wrapped in a DevSetUpdateResult as Value.
     */
    public GetUpdateProcessResponse getUpdateProcess(String deviceId, int ugid) {
        GetUpdateProcessRequest req = new GetUpdateProcessRequest();
        req.Operation = CustomFunDefine.OP_UPDATE_PROCESS;
        req.Request_Type = CustomFunDefine.TYPE_GET;

        DevSetUpdateResult updateResult = new DevSetUpdateResult();
        updateResult.ugid = ugid;
        req.Value = updateResult;

        DevResponse resp = this.sendCommand(deviceId, CustomFunDefine.CUSTOM_FUNC_CMD,
                req.toJsonString().getBytes());
        GetUpdateProcessResponse result = new GetUpdateProcessResponse();
        if (resp.ret == CustomFunDefine.RET_OK) {
            try {
                result = JSON.parseObject(resp.responseJson, GetUpdateProcessResponse.class);
            } catch (Exception e) {
                result.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            result.Result = CustomFunDefine.RESULT_FAIL;
        }
        return result;
    }

    /**
     * Runs the same disconnect and close with 1 as closeConnection on a new thread, taking the
     * same lock so it waits for any connect in progress. Returns at once; exceptions are printed,
     * not passed on. It does not set stopRequested, unlike stopClientLater.
     */
    public void closeClientAsync() {
        new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (DeviceClient.this) {
                        if (DeviceClient.this.protocol != null) {
                            DeviceClient.this.protocol.disconnectHsum();
                            DeviceClient.this.protocol.closeCamera(1L);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Uses the persistent session: 1 runs setRecordPlan, any other nonzero connect result is
     * returned as is, and 0 becomes -1. Example: a failed create gives 0 and so -1; a connect
     * result of -3 returns -3.
     */
    public long setRecordPlanEx(String deviceId, TDevRecordPlanEx recordPlan) {
        long result = this.connectCamera(deviceId);
        if (result == 1) {
            return this.protocol.setRecordPlan(recordPlan);
        }
        if (result != 0) {
            return result;
        }
        return -1;
    }

    /**
     * 0 without a client, else queryMnVendor for the shared client.
     */
    public int getClientStatus() {
        if (DeviceClient.clientId != 0) {
            return this.protocol.queryMnVendor(DeviceClient.clientId);
        }
        return 0;
    }

    /**
     * Synchronized and calling the also synchronized waitAndCloseClient; the lock is reentrant, so
     * there is no deadlock, but it is held through the wait of up to four seconds.
     */
    public synchronized void stopClientSafely() {
        try {
            this.waitAndCloseClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET of OP_VIDEO_IMG for one channel.
     */
    public GetVideoImgConfigResponse getVideoImgConfig(String deviceId, int channel) {
        GetVideoImgConfigRequest req = new GetVideoImgConfigRequest();
        req.Operation = CustomFunDefine.OP_VIDEO_IMG;
        req.Request_Type = CustomFunDefine.TYPE_GET;

        DevChlidChannel channelInfo = new DevChlidChannel();
        channelInfo.Channel = channel;
        req.Value = channelInfo;

        DevResponse resp = this.sendCommand(deviceId, CustomFunDefine.CUSTOM_FUNC_CMD,
                req.toJsonString().getBytes());
        GetVideoImgConfigResponse result = new GetVideoImgConfigResponse();
        // Sets Channel on the default response so both failure paths still report the channel
        // asked for; result.Value must be non-null after construction for this line to run.
        result.Value.Channel = channel;

        if (resp.ret == CustomFunDefine.RET_OK) {
            try {
                result = JSON.parseObject(resp.responseJson, GetVideoImgConfigResponse.class);
            } catch (Exception e) {
                result.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            result.Result = CustomFunDefine.RESULT_FAIL;
        }
        return result;
    }

    /**
     * Sets stopRequested before starting the close thread, so a connectCamera(String) call that
     * takes the lock afterwards sees the flag; the flag stays set.
     */
    public void stopClientLater() {
        stopRequested = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (DeviceClient.this) {
                        if (DeviceClient.this.protocol != null) {
                            DeviceClient.this.protocol.disconnectHsum();
                            DeviceClient.this.protocol.closeCamera(1L);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * One-shot session that applies videoAttr with setVideoWidgetAttribute; result handling
     * matches setEmailConfig.
     */
    public int setVideoAttribute(String deviceId, TVideoAttribute videoAttr) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(deviceId);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.setVideoWidgetAttribute(videoAttr);
                    this.protocol.disconnectHsum();
                }
            }
            this.protocol.closeCamera(DeviceClient.clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Returns getSearchDevTable directly, with no null check on protocol.
     */
    public int getConnectCount() {
        return this.protocol.getSearchDevTable();
    }

    /**
     * Polls every 200 ms until at least 4000 ms have passed since lastLoginTime, then calls
     * cleanup for the shared client with false. Example: called 1500 ms after a login it sleeps 13
     * times, about 2600 ms. With lastLoginTime 0 it does not wait; an interruption is printed and
     * cleanup is skipped.
     */
    public synchronized void waitAndCloseClient() {
        try {
            // 距离上次登录不足4秒时等待
            while (System.currentTimeMillis() - this.lastLoginTime < 4000) {
                Thread.sleep(200);
            }
            this.protocol.cleanup(DeviceClient.clientId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET of OP_WIFI with no Value.
     */
    public GetWifiConfgResponse getWifiConfig(String deviceId) {
        GetWifiConfigRequest req = new GetWifiConfigRequest();
        req.Operation = CustomFunDefine.OP_WIFI;
        req.Request_Type = CustomFunDefine.TYPE_GET;

        DevResponse resp = this.sendCommand(deviceId, CustomFunDefine.CUSTOM_FUNC_CMD,
                req.toJsonString().getBytes());
        GetWifiConfgResponse result = new GetWifiConfgResponse();
        if (resp.ret == CustomFunDefine.RET_OK) {
            try {
                result = JSON.parseObject(resp.responseJson, GetWifiConfgResponse.class);
            } catch (Exception e) {
                result.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            result.Result = CustomFunDefine.RESULT_FAIL;
        }
        return result;
    }

    /**
     * Uses the persistent session and returns downloadNewVersion(index) when ready; connect
     * results map as in setRecordPlanEx.
     */
    public long getDeviceByIndex(String deviceId, int index) {
        long result = this.connectCamera(deviceId);
        if (result == 1) {
            return this.protocol.downloadNewVersion(index);
        }
        if (result != 0) {
            return result;
        }
        return -1;
    }

    /**
     * Teardown happens only inside the create-success branch, so a failed create returns 0 without
     * a close call; no null check guards protocol.
     */
    public int setWifiInfo(String deviceId, TDevWifiInfor wifiInfor) {
        long result = this.protocol.createCamera(deviceId);
        if (result != 0) {
            PlayerLogger.logRed("CreateCamera", "CreateCamera success....");
            result = this.protocol.connectCamera();
            if (result > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                result = this.protocol.setWifiConfig(wifiInfor);
            }
            this.protocol.stopHsumCamera();
            this.protocol.disconnectHsum();
            this.protocol.closeCamera(DeviceClient.clientId);
        }
        return (int) result;
    }

    /**
     * Stores only; nothing connects until pingAndLogin or a lazy createClient path runs.
     */
    public void setLoginInfo(String server, int port, String username, String password, String key, TLoginParam param) {
        this.serverHost = server;
        this.serverPort = port;
        this.userName = username;
        this.userPassword = password;
        this.sessionKey = key;
        this.loginParam = param;
    }

    /**
     * Always creates a new client, overwriting the shared clientId even when one exists; on a
     * failed connect it returns -1 and leaves clientId set, unlike the lazy helpers that reset it.
     */
    public int createClientAndRegister(
        String deviceId,
        int devicePort,
        String username,
        String password,
        String nickname,
        String email,
        String verificationCode) {
        DeviceClient.clientId = this.protocol.createClient(this.serverHost, this.serverPort);
        String createText = "ClientID:" + DeviceClient.clientId + "CreateClient：创建客户端";
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        if (this.protocol.connectServer(DeviceClient.clientId) < 0) {
            PlayerLogger.logRed("Register", "ClientID:" + DeviceClient.clientId + "ClientConnectServer：连接服务器失败");
            return -1;
        }
        return this.protocol.registerAccountByNoActive(DeviceClient.clientId, deviceId, devicePort, username, password, nickname, email, verificationCode);
    }

    /**
     * GET of OP_CONFIG with no Value; OP_CONFIG is also the Operation of setRecordPlan,
     * setWifiSetting and setWiredNetSetting.
     */
    public GetWiredNetResponse getWiredNet(String deviceId) {
        GetWiredNetRequest req = new GetWiredNetRequest();
        req.Operation = CustomFunDefine.OP_CONFIG;
        req.Request_Type = CustomFunDefine.TYPE_GET;

        DevResponse resp = this.sendCommand(deviceId, CustomFunDefine.CUSTOM_FUNC_CMD,
                req.toJsonString().getBytes());
        GetWiredNetResponse result = new GetWiredNetResponse();
        if (resp.ret == CustomFunDefine.RET_OK) {
            try {
                result = JSON.parseObject(resp.responseJson, GetWiredNetResponse.class);
            } catch (Exception e) {
                result.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            result.Result = CustomFunDefine.RESULT_FAIL;
        }
        return result;
    }

    /**
     * Formats each index in args in order on one session and reports every result to cb on the
     * calling thread before the next. Returns the last matchStorage result, or the positive
     * connect result when args is empty; 0 on create or connect failure.
     */
    public long formatStorage(String umid, String user, String pass, Handler.Callback cb, int... args) throws InterruptedException {
        if (createCameraLong(this.getDeviceKind(umid), umid, user, pass, 0, 1) != 0) {
            PlayerLogger.checkEnabled("CameraFormateStorage CreateCamera success....");
            long result = this.protocol.connectCamera();
            if (result > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                // 逐个格式化，每个结果通过回调通知
                for (int i = 0; i < args.length; ++i) {
                    result = this.protocol.matchStorage(args[i]);
                    // Message arg1 carries the index and what is 0 when matchStorage returned
                    // above 0, otherwise 1.
                    Message msg = new Message();
                    msg.arg1 = args[i];
                    if (result > 0) {
                        msg.what = 0;
                    } else {
                        msg.what = 1;
                    }
                    cb.handleMessage(msg);
                    // Sleeps 3000 ms after every item including the last, so n items take at least
                    // 3n seconds and the InterruptedException reaches the caller.
                    Thread.sleep(3000);
                }
                this.protocol.stopHsumCamera();
                this.protocol.disconnectHsum();
                return result;
            }
            PlayerLogger.checkEnabled("CameraFormateStorage Camera_Connect fail....");
            this.protocol.destroyCamera();
        } else {
            PlayerLogger.checkEnabled("CameraFormateStorage CreateCamera fail....");
        }
        return 0;
    }

    /**
     * Opens by address and port with the given vendorId through createCameraNumber, then applies
     * wifiInfor; logs the connection details.
     */
    public long setCameraWifiConfig(String deviceId, int port, int vendorId, String username, String password, TDevWifiInfor wifiInfor) {
        PlayerLogger.logBlue("CameraSetWIFIConfig",
            "ClientID is " + DeviceClient.clientId + ",iVendorId" + vendorId + ",sDevAddr" + deviceId + "，iDevPort" + port);
        long cameraResult = this.createCameraNumber(vendorId, deviceId, port, username, password, 0, 1);
        if (cameraResult != 0) {
            long connectResult = this.protocol.connectCamera();
            if (connectResult > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                PlayerLogger.logBlue("CameraSetWIFIConfig",
                    "CameraSetWIFIConfig CreateCamera success....sDevAddr:" + deviceId + ",sDevUserName:" + username + ",iDevPort:" + port);
                long setResult = this.protocol.setWifiConfig(wifiInfor);
                this.protocol.stopHsumCamera();
                this.protocol.disconnectHsum();
                return setResult;
            }
            PlayerLogger.logBlue("CameraSetWIFIConfig", "CameraSetWIFIConfig Camera_Connect fail...." + connectResult);
            this.protocol.destroyCamera();
        } else {
            PlayerLogger.logBlue("CameraSetWIFIConfig", "CameraSetWIFIConfig Camera_Create fail...." + cameraResult);
        }
        return 0;
    }

    /**
     * Stores the server, then always creates a new shared client; true only when createClient gave
     * a nonzero id and connectServer returned 0 or more. clientId stays set when the connect
     * fails.
     */
    public boolean initClientConnection(String server, int port) {
        this.serverHost = server;
        this.serverPort = port;
        DeviceClient.clientId = this.protocol.createClient(server, port);
        return DeviceClient.clientId != 0 &&
               this.protocol.connectServer(DeviceClient.clientId) >= 0;
    }

    /**
     * Lazily creates the shared client from serverHost and serverPort, resetting it to 0 on a
     * failed connect, then registers with the extra purpose argument.
     */
    public int createClientAndRequest(String deviceId, int devicePort, String username, String password, String nickname, String email, String verificationCode, String purpose) {
        if (DeviceClient.clientId == 0) {
            DeviceClient.clientId = this.protocol.createClient(this.serverHost, this.serverPort);
            if (DeviceClient.clientId == 0) {
                return -1;
            }
            if (this.protocol.connectServer(DeviceClient.clientId) < 0) {
                DeviceClient.clientId = 0;
                return -1;
            }
        }
        return this.protocol.registerAccountByNoActiveV2(DeviceClient.clientId, deviceId, devicePort, username, password, nickname, email, verificationCode, purpose);
    }

    /**
     * Needs a nonempty deviceId and a ready persistent session with a known version, which
     * checkDevVersion reports as 0. Returns null on any failure.
     */
    public Bitmap getUserImageBitmap(String deviceId, UserImgStruct imgStruct) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtil.logDebug("conn_parm emputy");
        } else if (this.checkDevVersion(deviceId) == 0) {
            int devVerNo = this.protocol.devVerNo;
            if (devVerNo != -1) {
                // 版本号不大于532的设备使用旧接口
                byte[] imgData = devVerNo <= 532 ? this.protocol.getUserImg(imgStruct) : this.protocol.getUserImg2(imgStruct);
                // AppEnvironment.decodeBitmap turns the returned bytes into a Bitmap.
                return AppEnvironment.decodeBitmap(imgData);
            }
        }
        return null;
    }

    /**
     * Calls getAlarmMotion with alarmInfo on a fresh local session and returns its result; the
     * shared protocol is not touched.
     */
    public int setAlarmMotionInfo(String deviceId, TAlarmMotionDetect alarmInfo) {
        long result = -1L;
        try {
            ChixiaoProtocol localProtocol = new ChixiaoProtocol();
            result = localProtocol.createCamera(deviceId);
            if (result != 0) {
                result = localProtocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(localProtocol.devVerNo);
                    }
                    result = localProtocol.getAlarmMotion(alarmInfo);
                    localProtocol.disconnectHsum();
                }
            }
            localProtocol.closeCamera(DeviceClient.clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Requires an existing shared client; with clientId 0 it returns 0 without trying the device.
     */
    public long setWifiConfigChecked(String deviceId, String username, String password, TDevWifiInfor wifiInfor) {
        if (DeviceClient.clientId != 0 && this.createCameraLong(this.getDeviceKind(deviceId), deviceId, username, password, 0, 1) != 0) {
            PlayerLogger.checkEnabled("CameraSetWIFIConfig CreateCamera success....");
            if (this.protocol.connectCamera() > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                long result = this.protocol.setWifiConfig(wifiInfor);
                this.protocol.stopHsumCamera();
                this.protocol.disconnectHsum();
                return result;
            }
            PlayerLogger.checkEnabled("CameraSetWIFIConfig Camera_Connect fail....");
            this.protocol.destroyCamera();
        }
        return 0;
    }

    /**
     * True only for STATE_LOGGED_IN; the node methods use it to decide whether to run pingAndLogin
     * first.
     */
    public boolean isConnectedState() {
        return this.protocol.getClientState(DeviceClient.clientId) == ResultCode.STATE_LOGGED_IN;
    }

    /**
     * Registers with a security code and forwards lastResult from the last successful
     * sendTextCommand; creates the shared client when needed and resets it to 0 if the connect
     * fails.
     */
    public int sendBaseRequest(String s1, String s2, String s3, String s4) {
        if (DeviceClient.clientId != 0) {
            return this.protocol.registerBySecurityCode(DeviceClient.clientId, s1, s2, s3, this.lastResult, s4);
        }
        DeviceClient.clientId = this.protocol.createClient(this.serverHost, this.serverPort);
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        if (this.protocol.connectServer(DeviceClient.clientId) < 0) {
            DeviceClient.clientId = 0;
            return -1;
        }
        return this.protocol.registerBySecurityCode(DeviceClient.clientId, s1, s2, s3, this.lastResult, s4);
    }

    /**
     * Synchronized like smartSwitchRequest and stopSmartSwitch, so the three do not interleave on
     * one instance.
     */
    public synchronized int startSmartSwitch(String param1, int param2) {
        return this.protocol.initSmartSwitch(param1, param2);
    }

    public int setAlarmMotionByNode(String deviceId, int nodeId, TAlarmMotionDetect alarmInfo) {
        long result = -1L;
        try {
            ChixiaoProtocol localProtocol = new ChixiaoProtocol();
            result = localProtocol.createCamera(deviceId);
            if (result != 0) {
                result = localProtocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(localProtocol.devVerNo);
                    }
                    // changeToTDevNodeInfor parses deviceId with 2 as its second argument; when
                    // the parsed node has neither an address nor a device id, the caller's nodeId
                    // is used instead of the parsed iChNo.
                    TDevNodeInfor nodeInfo = TDevNodeInfor.changeToTDevNodeInfor(deviceId, 2);
                    if (TextUtils.isEmpty(nodeInfo.pAddress) && TextUtils.isEmpty(nodeInfo.pDevId)) {
                        result = localProtocol.getAlarmMotionEx(nodeId, alarmInfo);
                    } else {
                        result = localProtocol.getAlarmMotionEx(nodeInfo.iChNo, alarmInfo);
                    }
                    localProtocol.disconnectHsum();
                }
            }
            localProtocol.closeCamera(DeviceClient.clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Reuses an open session or opens one by address; only a status of 1 applies the settings,
     * anything else returns -1.
     */
    public int setWifiConfigByNode(int vendorId, String address, int port, String username, String password, TDevWifiInfor wifiInfor) {
        if (this.createCameraStatus(vendorId, address, port, username, password) == 1) {
            return this.protocol.setWifiConfig(wifiInfor);
        }
        return -1;
    }

    /**
     * Creates the protocol if needed and passes both arguments to NativeChangeCompareImg;
     * getUserImgCompareInfo2 does the same with NativeChangeCompareImg2.
     */
    public UserImgCompareInfo getUserImgCompareInfo(long param1, int param2) {
        if (this.protocol == null) {
            this.protocol = new ChixiaoProtocol();
        }
        return this.protocol.NativeChangeCompareImg(param1, param2);
    }

    /**
     * Returns releaseDevAccepterUserList's result with no null check.
     */
    public int getSmartStatus() {
        return this.protocol.releaseDevAccepterUserList();
    }

    /**
     * True when the camera state read through getLoginState is 2.
     */
    public boolean isLoggedOut() {
        return this.getLoginState() == 2;
    }

    /**
     * Uses the 532 version split on a ready persistent session; returns null when the session or
     * version is not available.
     */
    public AttendRecordResponse getAttendRecord(String param1, AttendRecordRequest param2) {
        if (this.checkDevVersion(param1) == 0L && this.protocol.devVerNo != -1) {
            return this.protocol.devVerNo <= 532 ?
                this.protocol.getAttendRecords(param2) : this.protocol.getAttendRecords2(param2);
        }
        return null;
    }

    /**
     * Uses the persistent session; -1 unless connectCamera(String) returned 1.
     */
    public int setWifiInfoQuick(String param1, TDevWifiInfor param2) {
        if (this.connectCamera(param1) == 1) {
            return this.protocol.setWifiConfig(param2);
        }
        return -1;
    }

    public UserImgCompareInfo getUserImgCompareInfo2(long param1, int param2) {
        if (this.protocol == null) {
            this.protocol = new ChixiaoProtocol();
        }
        return this.protocol.NativeChangeCompareImg2(param1, param2);
    }

    /**
     * Requests a security code for param1; a positive result is kept in lastResult and 1 is
     * returned, otherwise the raw result. An existing client that is neither STATE_LOGGED_IN nor
     * STATE_CONNECTED is reconnected first.
     */
    public int sendTextCommand(String param1) {
        int result;
        if (DeviceClient.clientId != 0) {
            int state = this.protocol.getClientState(DeviceClient.clientId);
            if (state != ResultCode.STATE_LOGGED_IN && state != ResultCode.STATE_CONNECTED) {
                if (this.protocol.connectServer(DeviceClient.clientId) < 0) {
                    return -1;
                }
                result = this.protocol.requestSendSecurityCode(DeviceClient.clientId, param1);
            } else {
                result = this.protocol.requestSendSecurityCode(DeviceClient.clientId, param1);
            }
            // Example: a result of 120 is stored and 1 returned; a result of -5 is returned as -5
            // and lastResult keeps its old value.
            if (result > 0) {
                this.lastResult = result;
                return 1;
            }
            return result;
        }
        // Without a client one is created; a failed connect here returns -1 and leaves clientId
        // set.
        DeviceClient.clientId = this.protocol.createClient(this.serverHost, this.serverPort);
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        if (this.protocol.connectServer(DeviceClient.clientId) < 0) {
            return -1;
        }
        result = this.protocol.requestSendSecurityCode(DeviceClient.clientId, param1);
        if (result > 0) {
            this.lastResult = result;
            return 1;
        }
        return result;
    }

    /**
     * Runs the system ping once with -c 1 and -w 100 and treats exit code 0 as reachable.
     * IOException and InterruptedException give false, and the finally block destroys the process
     * in every case.
     */
    public boolean pingHost(String host) {
        String resultText = null;
        Process process = null;
        try {
            // String.valueOf turns a null host into the text null rather than throwing.
            process = Runtime.getRuntime().exec(new String[] {"ping", "-c", "1", "-w", "100", String.valueOf(host)});
            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer outputBuffer = new StringBuffer();
            String line;

            // Output is read to the end before waitFor, so the child process cannot stall on a
            // full output pipe.
            while ((line = reader.readLine()) != null) {
                outputBuffer.append(line);
            }

            String content = "result content : " + outputBuffer.toString();
            if (process.waitFor() == 0) {
                resultText = "success";
                return true;
            }
            resultText = "failed";
            return false;
        } catch (IOException e) {
            resultText = "IOException";
            return false;
        } catch (InterruptedException e) {
            resultText = "InterruptedException";
            return false;
        } finally {
            String resultStr = "result = " + resultText;
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Returns checkDevVersion's nonzero code unchanged, -1 while the version is unknown, else
     * getAttendTime or getAttendTime2 by the 532 split.
     */
    public int getAttendTime(String param1, AttendTimeWeek param2) {
        int code = this.checkDevVersion(param1);
        if (code == 0) {
            if (this.protocol.devVerNo == -1) {
                return -1;
            }
            return this.protocol.devVerNo <= 532 ?
                this.protocol.getAttendTime(param2) : this.protocol.getAttendTime2(param2);
        }
        return code;
    }

    /**
     * Reuses an open session or opens one through the cloud path; -1 unless the status is 1.
     */
    public int setWifiInfoSeries(String deviceId, String param2, String param3, TDevWifiInfor wifiInfo) {
        return this.createCameraBool(deviceId, param2, param3) == 1 ?
               this.protocol.setWifiConfig(wifiInfo) : -1;
    }

    /**
     * Creates the protocol if needed and passes both arguments to NativeChangeSnapImg.
     */
    public UserImgSnapImgInfo getUserImgSnapInfo(long param1, int param2) {
        if (this.protocol == null) {
            this.protocol = new ChixiaoProtocol();
        }
        return this.protocol.NativeChangeSnapImg(param1, param2);
    }

    /**
     * Opens a session by address only when the protocol has no camera handle; an existing handle
     * is reused without a state check, unlike connectCamera(String), and no lock is taken. Returns
     * 1 when ready, -1 without a protocol, else the failing create or connect result.
     */
    public int createCameraStatus(int vendorId, String address, int port, String username, String password) {
        long result = -1L;
        if (this.protocol == null) {
            return (int) result;
        }
        if (this.protocol.cameraHandle == 0) {
            result = this.createCameraNumber(vendorId, address, port, username, password, 0, 1);
            if (result != 0) {
                PlayerLogger.logRed("CreateCamera", "CreateCamera success....");
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    PlayerLogger.logRed("CreateCamera", "Camera_Connect success....");
                    return 1;
                }
                PlayerLogger.logRed("CameraConnect", "Camera_Connect failed....");
            }
        } else {
            result = 1L;
        }
        return (int) result;
    }

    /**
     * Passes a new TBabyInfo along with the shared clientId and returns whatever
     * preSchoolGetBabyInfo returns.
     */
    public TBabyInfo getBabyInfo() {
        return this.protocol.preSchoolGetBabyInfo(DeviceClient.clientId, new TBabyInfo());
    }

    /**
     * Opens through the cloud path; on connect failure destroys the handle, on success disconnects
     * without closing. Returns -1 without a protocol, 0 on failed create, the connect result on
     * failed connect, else getCameraParam's result.
     */
    public int getCameraParam(String deviceId, String username, String password, TCameraParam cameraParam) {
        long result = -1L;
        if (this.protocol != null) {
            if ((result = this.createCameraLong(this.getDeviceKind(deviceId), deviceId, username, password, 0, 1)) != 0) {
                PlayerLogger.logRed("CameraGetCameraParam", "CreateCamera success....");
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    PlayerLogger.logRed("CameraGetCameraParam", "CameraConnect success....");
                    result = this.protocol.getCameraParam(cameraParam);
                    PlayerLogger.logRed("CameraGetCameraParam", "getCameraParam success....");
                    this.protocol.disconnectHsum();
                } else {
                    this.protocol.destroyCamera();
                }
            }
        }
        return (int) result;
    }

    /**
     * Passes both strings with the shared clientId to modifyGroup, with no client check.
     */
    public int addDevGroup(String param1, String param2) {
        return this.protocol.modifyGroup(DeviceClient.clientId, param1, param2);
    }

    /**
     * Creates the protocol if needed and passes both arguments to NativeChangeSnapImg2.
     */
    public UserImgSnapImgInfo getUserImgSnapInfo2(long param1, int param2) {
        if (this.protocol == null) {
            this.protocol = new ChixiaoProtocol();
        }
        return this.protocol.NativeChangeSnapImg2(param1, param2);
    }

    /**
     * Same as createCameraStatus, but opens through createCameraLong with the kind from
     * getDeviceKind and the given credentials.
     */
    public int createCameraBool(String param1, String param2, String param3) {
        long result = -1L;
        if (this.protocol == null) {
            return (int) result;
        }
        if (this.protocol.cameraHandle == 0) {
            result = this.createCameraLong(this.getDeviceKind(param1), param1, param2, param3, 0, 1);
            if (result != 0) {
                PlayerLogger.logRed("CreateCamera", "CreateCamera success....");
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    PlayerLogger.logRed("CreateCamera", "Camera_Connect success....");
                    return 1;
                }
                PlayerLogger.logRed("CameraConnect", "Camera_Connect failed....");
            }
        } else {
            result = 1L;
        }
        return (int) result;
    }

    /**
     * Passes the handle straight to preSchoolGetCurriculumMoveFirst.
     */
    public int getCurriculumMoveFirst(long param1) {
        return this.protocol.preSchoolGetCurriculumMoveFirst(param1);
    }

    /**
     * The session is closed with the shared clientId, also after a failed connect.
     */
    public long getCameraParamLong(String deviceId, TCameraParam cameraParam) {
        // Returns the long result without narrowing, unlike getCameraParam.
        long result = -1L;
        if (this.protocol != null) {
            if ((result = this.protocol.createCamera(deviceId)) != 0) {
                PlayerLogger.logRed("CreateCamera", "CreateCamera success....");
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    PlayerLogger.logRed("CreateCamera", "CameraConnect success....");
                    result = this.protocol.getCameraParam(cameraParam);
                    PlayerLogger.logRed("CreateCamera", "getCameraParam success....");
                    this.protocol.disconnectHsum();
                }
                this.protocol.closeCamera(DeviceClient.clientId);
            }
        }
        return result;
    }

    public int setDevAlarmNotifyParam(String param1, int param2, String param3) {
        // -1 without a client; no client is created here.
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        return this.protocol.setNotifyParam(DeviceClient.clientId, param1, param2, param3);
    }

    /**
     * One-shot session that calls controlDirection(param2); closes with clientId whenever create
     * succeeded.
     */
    public int setSaveParam(String param1, int param2) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(param1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.controlDirection(param2);
                    this.protocol.disconnectHsum();
                }
                this.protocol.closeCamera(DeviceClient.clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Disconnects and destroys the camera handle without taking the lock, then returns -1;
     * getWifiInfoAfter, getWifiInfoSeries and searchWifiApAfterReset call it before opening a
     * session.
     */
    public int closeAndReset() {
        if (this.protocol != null) {
            this.protocol.disconnectHsum();
            this.protocol.destroyCamera();
        }
        return -1;
    }

    /**
     * Passes a new TCurriculumInfo with the handle and returns preSchoolGetCurriculumNext's
     * result.
     */
    public TCurriculumInfo getCurriculumNext(long param1) {
        return this.protocol.preSchoolGetCurriculumNext(param1, new TCurriculumInfo());
    }

    /**
     * Drops any open session first, so connectCamera(String) always builds a new one for deviceId;
     * a non-ready result, including 0, is returned as is.
     */
    public long getSystemInfo(String deviceId, TDevSystemInfo systemInfo) {
        this.closeConnection();
        long result = this.connectCamera(deviceId);
        if (result == 1) {
            return this.protocol.getCameraSystemInfo(systemInfo);
        }
        return result;
    }

    /**
     * Checks the global setting first and returns it when positive; otherwise, given a node, asks
     * checkDevPop for that node. A null node returns the non-positive global result.
     */
    public int getFileNodeCount(TFileListNode param1, int fileType) {
        int result = this.protocol.checkGlobalPop(DeviceClient.clientId, fileType);
        if (result > 0) {
            return result;
        }
        if (param1 == null) {
            return result;
        }
        for (int i = 0; i < param1.iDevPopNum; ++i) {
            String msgStr = "tmpFileListNode.ucDevPopTable[" + i + "] is:" + (int) param1.ucDevPopTable[i];
        }
        return this.protocol.checkDevPop(DeviceClient.clientId, param1, fileType);
    }

    /**
     * Returns the string from getApPassword on a one-shot session, or null on any failure; both
     * the success and failed-connect paths close with clientId.
     */
    public String getDeviceAddress(String deviceId) {
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            if (this.protocol.createCamera(deviceId) != 0) {
                if (this.protocol.connectCamera() > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    String form = this.protocol.getApPassword();
                    this.protocol.disconnectHsum();
                    this.protocol.closeCamera(DeviceClient.clientId);
                    return form;
                }
                this.protocol.closeCamera(DeviceClient.clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns one search result by index from the protocol.
     */
    public TSearchDev getSearchDev(int param1) {
        return this.protocol.searchDevByIndex(param1);
    }

    /**
     * Stops the device search started by searchDevices or searchDevicesEx.
     */
    public int stopSearchDevices() {
        return this.protocol.stopSearchDev();
    }

    /**
     * Passes the handle straight to preSchoolGetCurriculumRelease.
     */
    public int releaseCurriculum(long param1) {
        return this.protocol.preSchoolGetCurriculumRelease(param1);
    }

    /**
     * Forces a new persistent session like getSystemInfo, then reads the code support settings.
     */
    public long getDevCodeSupport(String deviceId, TDevCodeSuport codeSupport) {
        this.closeConnection();
        long result = this.connectCamera(deviceId);
        if (result == 1) {
            return this.protocol.getCodeSuportParam(codeSupport);
        }
        return result;
    }

    /**
     * Client state for the shared clientId, with no check that a client exists.
     */
    public int getStateValue() {
        return this.protocol.getClientState(DeviceClient.clientId);
    }

    /**
     * One-shot session returning getBatteryState's value; -1 only if an exception hits before the
     * first call.
     */
    public int getDevBatteryState(String deviceId) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(deviceId);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.getBatteryState();
                    this.protocol.disconnectHsum();
                }
                this.protocol.closeCamera(DeviceClient.clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Sends through sendResetPasswordEmail only with an existing client; unlike sendInfoForDevice
     * it never creates one.
     */
    public int setStringInfo(String param1) {
        if (DeviceClient.clientId != 0) {
            return this.protocol.sendResetPasswordEmail(DeviceClient.clientId, param1);
        }
        return -1;
    }

    /**
     * Uses the shared clientId without checking it.
     */
    public long getCurriculumTable() {
        return this.protocol.preSchoolGetCurriculumTable(DeviceClient.clientId);
    }

    /**
     * Opens by address, reads the channel count with getDevChNum and destroys the handle; returns
     * the count or the failing create or connect result.
     */
    public int startCameraWithLogin(int vendorId, String address, int port, String username, String password) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCameraOfAddr(vendorId, address, port, username, password, 0, 1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.getDevChNum();
                    this.protocol.stopHsumCamera();
                    this.protocol.disconnectHsum();
                } else {
                    String failText = "Camera_Connect failed...." + result;
                }
            }
            this.protocol.destroyCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Passes param1 to deleteAlarmRecord for the shared client; -1 without a client.
     */
    public int getCameraValue(String param1) {
        if (DeviceClient.clientId != 0) {
            return this.protocol.deleteAlarmRecord(DeviceClient.clientId, param1);
        }
        return -1;
    }

    /**
     * One-shot session returning the clean plan array or null; both the success and failed-connect
     * paths close with clientId.
     */
    public TDCleanPlanInfo[] getCleanPlans(String deviceId) {
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            if (this.protocol.createCamera(deviceId) != 0 && this.protocol.connectCamera() > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                TDCleanPlanInfo[] plans = this.protocol.getCleanPlan();
                this.protocol.disconnectHsum();
                this.protocol.closeCamera(DeviceClient.clientId);
                return plans;
            }
            this.protocol.closeCamera(DeviceClient.clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * param1 and param2 are the server and port used only when a client must be created; param3
     * goes to sendResetPasswordEmail.
     */
    public int sendInfoForDevice(String param1, int param2, String param3) {
        if (DeviceClient.clientId != 0) {
            return this.protocol.sendResetPasswordEmail(DeviceClient.clientId, param3);
        }
        DeviceClient.clientId = this.protocol.createClient(param1, param2);
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        if (this.protocol.connectServer(DeviceClient.clientId) < 0) {
            DeviceClient.clientId = 0;
            return -1;
        }
        return this.protocol.sendResetPasswordEmail(DeviceClient.clientId, param3);
    }

    /**
     * Uses the shared clientId without checking it.
     */
    public long getFoodList() {
        return this.protocol.preSchoolGetFoodList(DeviceClient.clientId);
    }

    /**
     * Same as startCameraWithLogin but opens by device id and closes with clientId instead of
     * destroying.
     */
    public int connectAndHandle(String deviceId) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(deviceId);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.getDevChNum();
                    this.protocol.stopHsumCamera();
                    this.protocol.disconnectHsum();
                } else {
                    String failText = "Camera_Connect failed...." + result;
                }
                this.protocol.closeCamera(DeviceClient.clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Passes param1 and param2 to deleteAllAlarmRecords for the shared client; -1 without a
     * client.
     */
    public int setValueByIndex(int param1, String param2) {
        if (DeviceClient.clientId != 0) {
            return this.protocol.deleteAllAlarmRecords(DeviceClient.clientId, param1, param2);
        }
        return -1;
    }

    /**
     * One-shot session returning getPowerState's value.
     */
    public int getDevPowerState(String param1) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(param1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.getPowerState();
                    this.protocol.disconnectHsum();
                }
                this.protocol.closeCamera(DeviceClient.clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Uses the same lazy handle as sendResetPasswordEmail; s1, i and s3 matter only when the
     * handle is created. Returns -1 when it cannot be created.
     */
    public int sendResetRequest(String s1, int i, String s2, String s3, String s4) {
        if (this.protocol == null) {
            this.protocol = new ChixiaoProtocol();
        }
        if (this.resetPwdHandle != 0) {
            return this.protocol.sendResetPassword(this.resetPwdHandle, s2, s4);
        }
        this.resetPwdHandle = this.protocol.createSendResetPWDHandle(s1, i, s2, s3);
        if (this.resetPwdHandle == 0) {
            return -1;
        }
        return this.protocol.sendResetPassword(this.resetPwdHandle, s2, s4);
    }

    /**
     * Passes the handle straight to preSchoolGetFoodListMoveFirst.
     */
    public int moveFoodFirst(long param1) {
        return this.protocol.preSchoolGetFoodListMoveFirst(param1);
    }

    /**
     * Opens through the cloud path, reads the channel count and destroys the handle without a
     * separate stop or disconnect.
     */
    public int loginCameraAndCheck(String deviceId, String param2, String param3) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCameraOfCloud(this.getDeviceKind(deviceId), deviceId, param2, param3, 0, 1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.getDevChNum();
                } else {
                    String failText = "Camera_Connect failed...." + result;
                }
            }
            this.protocol.destroyCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * null without a client; otherwise getNextAlarmRecord with the given handle.
     */
    public TAlarmPushInfor getPushAlarmByTime(long param1) {
        if (DeviceClient.clientId != 0) {
            return this.protocol.getNextAlarmRecord(DeviceClient.clientId, param1);
        }
        return null;
    }

    /**
     * One-shot session returning getWorkState's value.
     */
    public int getDevWorkState(String param1) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(param1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.getWorkState();
                    this.protocol.disconnectHsum();
                }
                this.protocol.closeCamera(DeviceClient.clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * -8 means there is no protocol and -9 means there is no client. setDevLimitAddPop, querySysMsgNum
     * and getDevLimitAddPop use the same codes.
     */
    public int getBaseState(int param1) {
        if (this.protocol == null) {
            return -8;
        }
        if (DeviceClient.clientId == 0) {
            return -9;
        }
        // Protocol and client are known to exist here, so the value comes from checkGlobalPop.
        return this.protocol.checkGlobalPop(DeviceClient.clientId, param1);
    }

    /**
     * Passes a new TFoodInfo with the handle and returns preSchoolGetFoodListNext's result.
     */
    public TFoodInfo getFoodNext(long param1) {
        return this.protocol.preSchoolGetFoodListNext(param1, new TFoodInfo());
    }

    /**
     * Forces a new persistent session, then reads the code settings for channel; the session stays
     * open after the call.
     */
    public TDevCodeInfo getDevCodeInfo(String deviceId, int channel) {
        this.closeConnection();
        if (this.connectCamera(deviceId) == 1L) {
            TDevCodeInfo devCode = this.protocol.getDevCode(channel);
            if (devCode != null) {
                PlayerLogger.logBlue("CameraGetDevCode", devCode.toString());
            }
            return devCode;
        }
        return null;
    }

    /**
     * null without a protocol; otherwise getNextDemoDev for the handle.
     */
    public TDemoDevInfo getDemoDevInfo(long param1) {
        if (this.protocol == null) {
            return null;
        }
        return this.protocol.getNextDemoDev(param1);
    }

    /**
     * One-shot session calling powerOff.
     */
    public int powerOffDevice(String param1) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(param1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.powerOff();
                    this.protocol.disconnectHsum();
                }
                this.protocol.closeCamera(DeviceClient.clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Always returns 0, even when setCharset throws.
     */
    public int setCharset(int param1) {
        try {
            this.protocol.setCharset(param1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Passes the handle straight to preSchoolGetFoodListRelease.
     */
    public int releaseFoodList(long param1) {
        return this.protocol.preSchoolGetFoodListRelease(param1);
    }

    /**
     * Opens through the cloud path, logs and returns the code info, then stops, disconnects and
     * destroys the handle; null on create or connect failure.
     */
    public TDevCodeInfo getDevCodeWithCreate(String deviceId, String username, String password, int channel) {
        if (this.createCameraLong(this.getDeviceKind(deviceId), deviceId, username, password, 0, 1) != 0) {
            PlayerLogger.checkEnabled("CameraGetDevCode CreateCamera success....");
            if (this.protocol.connectCamera() > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                TDevCodeInfo devCode = this.protocol.getDevCode(channel);
                if (devCode != null) {
                    PlayerLogger.logBlue("CameraGetDevCode", devCode.toString());
                } else {
                    PlayerLogger.logRed("CameraGetDevCode", "获取设备编码失败");
                }
                this.protocol.stopHsumCamera();
                this.protocol.disconnectHsum();
                this.protocol.destroyCamera();
                return devCode;
            }
            PlayerLogger.checkEnabled("CameraGetDevCode Camera_Connect fail....");
            this.protocol.destroyCamera();
        } else {
            PlayerLogger.checkEnabled("CameraGetDevStorage CreateCamera fail....");
        }
        return null;
    }

    /**
     * 0 without a protocol; otherwise releaseDemoList's result for the handle.
     */
    public int getCameraState(long handle) {
        if (this.protocol == null) {
            return 0;
        }
        return this.protocol.releaseDemoList(handle);
    }

    /**
     * One-shot session calling powerOn.
     */
    public int powerOnDevice(String param1) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(param1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.powerOn();
                    this.protocol.disconnectHsum();
                }
                this.protocol.closeCamera(DeviceClient.clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Static call, so the code applies to the protocol class as a whole rather than to this
     * instance.
     */
    public void setClientCode(String param1) {
        ChixiaoProtocol.SetClientCode(param1);
    }

    /**
     * Uses a local protocol; returns 0 only when takeSnapShot returned 0 and param2 is not null,
     * every other case -1. Example: a takeSnapShot result of 1 returns -1. Disconnect and destroy
     * run even when creation failed.
     */
    public int takeSnapshot(String param1, TDevSnapShot param2) {
        ChixiaoProtocol localProtocol = new ChixiaoProtocol();
        long result = localProtocol.createCamera(param1);
        if (result != 0) {
            PlayerLogger.logRed("CreateCamera", "CreateCamera success....");
            result = localProtocol.connectCamera();
            if (result > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(localProtocol.devVerNo);
                }
                PlayerLogger.logRed("CreateCamera", "Camera_Connect success....");
                result = localProtocol.takeSnapShot(param2);
            } else {
                PlayerLogger.logRed("CameraConnect", "Camera_Connect failed....");
            }
        } else {
            result = -1;
        }
        localProtocol.disconnectHsum();
        localProtocol.destroyCamera();
        if (result == 0 && param2 != null) {
            return (int) result;
        }
        return -1;
    }

    /**
     * Reads DevInfo for an existing camera handle and stores usDevVerNo in protocol.devVerNo,
     * which the 532 version checks then use; 0 on success, else -1.
     */
    public int getDevVersion(long param1) {
        DevInfo devInfo = new DevInfo();
        int result = this.protocol.getDevInfoByHandle(devInfo, param1);
        if (result == 0) {
            this.protocol.devVerNo = devInfo.usDevVerNo;
            String verText = "获取版本号成功" + devInfo.usDevVerNo;
            return result;
        }
        return -1;
    }

    /**
     * Creates the shared client on param1 and param2 when needed, resetting it on a failed
     * connect, then queries the demo list; with a client already present and no protocol it
     * returns 0.
     */
    public long getDemoServerInfo(String param1, int param2, TDemoSrvInfo param3, int param4, String param5) {
        if (DeviceClient.clientId != 0) {
            if (this.protocol == null) {
                return 0;
            }
            return this.protocol.queryVideoDemoList(param3, param4, param5);
        }
        DeviceClient.clientId = this.protocol.createClient(param1, param2);
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        if (this.protocol.connectServer(DeviceClient.clientId) < 0L) {
            DeviceClient.clientId = 0;
            return -1;
        }
        return this.protocol.queryVideoDemoList(param3, param4, param5);
    }

    /**
     * One-shot session that sets the access point password with setApPassword.
     */
    public int setDevApPassword(String param1, String param2) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(param1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.setApPassword(param2);
                    this.protocol.disconnectHsum();
                    this.protocol.closeCamera(DeviceClient.clientId);
                }
                this.protocol.closeCamera(DeviceClient.clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * false without a protocol; otherwise setClientPush's own result.
     */
    public boolean setClientPush(boolean param1) {
        if (this.protocol == null) {
            return false;
        }
        return this.protocol.setClientPush(param1);
    }

    /**
     * SET of OP_CODE_CONFIG with param3 as Value; same parse and failure handling as
     * getCodeConfig.
     */
    public ComResponse setCodeConfig(String param1, int param2, DevCodeConfig param3) {
        SetCodeConfigRequest codeConfigRequest = new SetCodeConfigRequest();
        codeConfigRequest.Operation = CustomFunDefine.OP_CODE_CONFIG;
        codeConfigRequest.Request_Type = CustomFunDefine.TYPE_SET;
        codeConfigRequest.Value = param3;
        DevResponse devResponse = this.sendCommand(param1, CustomFunDefine.CUSTOM_FUNC_CMD, codeConfigRequest.toJsonString().getBytes());
        ComResponse comResponse = new ComResponse();
        if (devResponse.ret == CustomFunDefine.RET_OK) {
            try {
                comResponse = JSON.parseObject(devResponse.responseJson, ComResponse.class);
            }
            catch (Exception exception) {
                comResponse.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            comResponse.Result = CustomFunDefine.RESULT_FAIL;
        }
        return comResponse;
    }

    /**
     * Returns 0 when a persistent session is ready and devVerNo is known. On first use the version
     * is read with getDevInfo and cached in protocol.devVerNo. A nonzero connect or getDevInfo
     * result is returned as is, and a connect result of 0 becomes -1. Example: a fresh session
     * with devVerNo -1 and getDevInfo returning 0 stores usDevVerNo and returns 0.
     */
    public int checkDevVersion(String param1) {
        int result = this.connectCamera(param1);
        if (result == 1) {
            if (-1 != this.protocol.devVerNo) {
                return 0;
            }
            DevInfo devInfo = new DevInfo();
            result = this.protocol.getDevInfo(devInfo);
            if (result == 0) {
                this.protocol.devVerNo = devInfo.usDevVerNo;
                String verText = "获取版本号成功" + devInfo.usDevVerNo;
                return result;
            }
        }
        if (result != 0) {
            return result;
        }
        return -1;
    }

    /**
     * 0 without a protocol; otherwise getBindLoginUser for the handle.
     */
    public int getCurrentState(long param1) {
        if (this.protocol == null) {
            return 0;
        }
        return this.protocol.getBindLoginUser(param1);
    }

    /**
     * Syncs the device time to param3 before setting the plans; only setCleanPlan's result is
     * returned.
     */
    public int setCleanPlan(String param1, TDCleanPlanInfo[] param2, TDateTime param3, boolean param4) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(param1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    this.protocol.syncTime(param3);
                    result = this.protocol.setCleanPlan(param2, param4);
                    this.protocol.disconnectHsum();
                }
            }
            this.protocol.closeCamera(DeviceClient.clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * -8 without a protocol and -9 without a client, matching getBaseState.
     */
    public int setDevLimitAddPop(String param1, int param2) {
        if (this.protocol == null) {
            return -8;
        }
        if (DeviceClient.clientId == 0) {
            return -9;
        }
        return this.protocol.setDevLimitAddPop(DeviceClient.clientId, param1, param2);
    }

    /**
     * SET of OP_SYSTEM with Child CHILD_CONTROL; Value is set through a field on the request, so
     * the request class must create it.
     */
    public ComResponse recoverDevice(String param1) {
        SetDeviceRecoveryRequest recoveryRequest = new SetDeviceRecoveryRequest();
        recoveryRequest.Operation = CustomFunDefine.OP_SYSTEM;
        recoveryRequest.Request_Type = CustomFunDefine.TYPE_SET;
        recoveryRequest.Value.Child = CustomFunDefine.CHILD_CONTROL;
        DevResponse devResponse = this.sendCommand(param1, CustomFunDefine.CUSTOM_FUNC_CMD, recoveryRequest.toJsonString().getBytes());
        ComResponse comResponse = new ComResponse();
        if (devResponse.ret == CustomFunDefine.RET_OK) {
            try {
                comResponse = JSON.parseObject(devResponse.responseJson, ComResponse.class);
            }
            catch (Exception exception) {
                comResponse.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            comResponse.Result = CustomFunDefine.RESULT_FAIL;
        }
        return comResponse;
    }

    /**
     * Reads the device info through the camera handle of a session that is already open.
     */
    public int getDevInfo(long hCamera, DevInfo info) {
        return this.protocol.getDevInfoByHandle(info, hCamera);
    }

    /**
     * Uses the persistent session; returns getDevInfo's result when ready, else the connect
     * result.
     */
    public int getDevInfo(String param1, DevInfo param2) {
        int result = this.connectCamera(param1);
        return result == 1 ? this.protocol.getDevInfo(param2) : result;
    }

    /**
     * Returns one group by index from the protocol.
     */
    public TGroupInfor getGroupInfo(int param1) {
        return this.protocol.getNextGroup(param1);
    }

    /**
     * One-shot session calling setWorkState(param2).
     */
    public int setDevWorkState(String param1, int param2) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(param1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.setWorkState(param2);
                    this.protocol.disconnectHsum();
                }
                this.protocol.closeCamera(DeviceClient.clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Static flag, so it switches PlayerLogger output for every instance.
     */
    public void setDebugFlag(boolean param1) {
        PlayerLogger.enabled = param1;
    }

    /**
     * SET of OP_REMOTE_RECORD; param2 is placed in the swtich field of DevRemoteRecord.
     */
    public SetRemoteRecordResponse setRemoteRecord(String param1, int param2) {
        SetRemoteRecordRequest remoteRecordRequest = new SetRemoteRecordRequest();
        remoteRecordRequest.Operation = CustomFunDefine.OP_REMOTE_RECORD;
        remoteRecordRequest.Request_Type = CustomFunDefine.TYPE_SET;
        DevRemoteRecord devRemoteRecord = new DevRemoteRecord();
        devRemoteRecord.swtich = param2;
        remoteRecordRequest.Value = devRemoteRecord;
        DevResponse devResponse = this.sendCommand(param1, CustomFunDefine.CUSTOM_FUNC_CMD, remoteRecordRequest.toJsonString().getBytes());
        SetRemoteRecordResponse remoteRecordResponse = new SetRemoteRecordResponse();
        if (devResponse.ret == CustomFunDefine.RET_OK) {
            try {
                remoteRecordResponse = JSON.parseObject(devResponse.responseJson, SetRemoteRecordResponse.class);
            }
            catch (Exception exception) {
                remoteRecordResponse.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            remoteRecordResponse.Result = CustomFunDefine.RESULT_FAIL;
        }
        return remoteRecordResponse;
    }

    /**
     * -1 without a client; otherwise cancelAlarm for param1.
     */
    public int cancelDevAlarm(String param1) {
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        return this.protocol.cancelAlarm(DeviceClient.clientId, param1);
    }

    /**
     * Opens through the cloud path, reads storage info, stops and disconnects; null on create or
     * connect failure or when the device gives none.
     */
    public TDevStorageInfo getDevStorage(String param1, String param2, String param3) {
        if (this.createCameraLong(this.getDeviceKind(param1), param1, param2, param3, 0, 1) != 0) {
            PlayerLogger.checkEnabled("CameraGetDevStorage CreateCamera success....");
            if (this.protocol.connectCamera() > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                TDevStorageInfo devStorageInfo = this.protocol.getDevStorage();
                this.protocol.stopHsumCamera();
                this.protocol.disconnectHsum();
                if (devStorageInfo != null) {
                    PlayerLogger.logBlue("CameraGetDevStorage", "CameraGetDevStorage:" + devStorageInfo.toString());
                } else {
                    PlayerLogger.logRed("CameraGetDevStorage", "获取ip地址失败");
                }
                return devStorageInfo;
            }
            PlayerLogger.checkEnabled("CameraGetDevStorage Camera_Connect fail....");
            this.protocol.destroyCamera();
        } else {
            PlayerLogger.checkEnabled("CameraGetDevStorage CreateCamera fail....");
        }
        return null;
    }

    /**
     * -1 unless both a client and a protocol exist.
     */
    public int setDevAlarmMode(String param1, String param2, String param3) {
        if (DeviceClient.clientId != 0 && this.protocol != null) {
            return this.protocol.setAlarmEx(DeviceClient.clientId, param1, param2, param3);
        }
        return -1;
    }

    /**
     * One-shot session that sets the time with syncTime(param2).
     */
    public int setDevTime(String param1, TDateTime param2) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(param1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.syncTime(param2);
                    this.protocol.disconnectHsum();
                }
                this.protocol.closeCamera(DeviceClient.clientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Static call, so it affects the protocol class as a whole.
     */
    public void setSaveKey(String param1) {
        ChixiaoProtocol.setClientCustom(param1);
    }

    /**
     * SET of OP_REMOTE_SNAP with no Value.
     */
    public ComResponse setRemoteSnap(String param1) {
        SetRemoteSnapRequest remoteSnapRequest = new SetRemoteSnapRequest();
        remoteSnapRequest.Operation = CustomFunDefine.OP_REMOTE_SNAP;
        remoteSnapRequest.Request_Type = CustomFunDefine.TYPE_SET;
        DevResponse devResponse = this.sendCommand(param1, CustomFunDefine.CUSTOM_FUNC_CMD, remoteSnapRequest.toJsonString().getBytes());
        ComResponse comResponse = new ComResponse();
        if (devResponse.ret == CustomFunDefine.RET_OK) {
            try {
                comResponse = JSON.parseObject(devResponse.responseJson, SetRemoteRecordResponse.class);
            }
            catch (Exception exception) {
                comResponse.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            comResponse.Result = CustomFunDefine.RESULT_FAIL;
        }
        return comResponse;
    }

    /**
     * -1 unless both a client and a protocol exist.
     */
    public int cancelDevAlarmAction(String param1, int param2) {
        if (DeviceClient.clientId != 0 && this.protocol != null) {
            return this.protocol.cancelAlarmAction(DeviceClient.clientId, param1, param2);
        }
        return -1;
    }

    /**
     * Opens by device id only and always disconnects and closes afterwards; null on create or
     * connect failure or when the device gives no time.
     */
    public TDateTime getDevTime(String param1) {
        TDateTime tDateTime;
        if (this.protocol.createCamera(param1) != 0) {
            PlayerLogger.logBlue("CameraGetDevTime", "CameraGetDevTime CreateCamera success....");
            long result = this.protocol.connectCamera();
            if (result > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                tDateTime = this.protocol.getDevTime();
                if (tDateTime != null) {
                    PlayerLogger.logBlue("CameraGetDevTime", "获取设备时间成功：" + tDateTime.toString());
                } else {
                    PlayerLogger.logRed("CameraGetDevTime", "获取设备时间失败");
                }
            } else {
                PlayerLogger.logRed("CameraGetDevTime", "CameraGetDevTime Camera_Connect fail...." + result);
                tDateTime = null;
            }
        } else {
            PlayerLogger.logRed("CameraGetDevTime", "CameraGetDevTime CreateCamera fail....");
            tDateTime = null;
        }
        this.protocol.disconnectHsum();
        this.protocol.closeCamera(DeviceClient.clientId);
        return tDateTime;
    }

    /**
     * null without a protocol; otherwise getNextSysMsg for the handle.
     */
    public TSystemMsg getSystemMsg(long param1) {
        if (this.protocol == null) {
            return null;
        }
        return this.protocol.getNextSysMsg(param1);
    }

    /**
     * Runs a full pingAndLogin and returns its code.
     */
    public int getCount() {
        return this.pingAndLogin();
    }

    /**
     * Static setting, logged so the mode in use shows up in the log.
     */
    public void setSaveMode(int param1) {
        ChixiaoProtocol.setSaveMode(param1);
        PlayerLogger.logBlue("SetSaveMode", "SetSaveMode:" + param1);
    }

    /**
     * SET of OP_SYSTEM with Child CHILD_CONTROL, built with SetDeviceRestartRequest.
     */
    public ComResponse restartDevice(String param1) {
        SetDeviceRestartRequest restartCommand = new SetDeviceRestartRequest();
        restartCommand.Operation = CustomFunDefine.OP_SYSTEM;
        restartCommand.Request_Type = CustomFunDefine.TYPE_SET;
        restartCommand.Value.Child = CustomFunDefine.CHILD_CONTROL;
        String jsonStr = restartCommand.toJsonString();
        DevResponse devResponse = this.sendCommand(param1, CustomFunDefine.CUSTOM_FUNC_CMD, jsonStr.getBytes());
        ComResponse comResponse = new ComResponse();
        if (devResponse.ret == CustomFunDefine.RET_OK) {
            try {
                comResponse = JSON.parseObject(devResponse.responseJson, ComResponse.class);
            }
            catch (Exception exception) {
                comResponse.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            comResponse.Result = CustomFunDefine.RESULT_FAIL;
        }
        return comResponse;
    }

    /**
     * Passes sessionKey from setLoginInfo along with the two passwords; -1 without a client.
     */
    public int modifyUserPassword(String param1, String param2) {
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        return this.protocol.modifyUserPwd(DeviceClient.clientId, param1, param2, this.sessionKey);
    }

    /**
     * Opens through the cloud path, reads the device time, stops and disconnects; null on create
     * or connect failure.
     */
    public TDateTime getDevTimeWithCreate(String param1, String param2, String param3) {
        if (this.createCameraLong(this.getDeviceKind(param1), param1, param2, param3, 0, 1) != 0) {
            PlayerLogger.checkEnabled("CameraGetDevTime CreateCamera success....");
            if (this.protocol.connectCamera() > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                TDateTime tDateTime = this.protocol.getDevTime();
                this.protocol.stopHsumCamera();
                this.protocol.disconnectHsum();
                if (tDateTime != null) {
                    String ipstr = "获取ip地址成功：" + tDateTime.toString();
                    PlayerLogger.logBlue("CameraGetDevTime", ipstr);
                } else {
                    PlayerLogger.logRed("CameraGetDevTime", "获取ip地址失败");
                }
                return tDateTime;
            }
            PlayerLogger.checkEnabled("CameraGetDevTime Camera_Connect fail....");
            this.protocol.destroyCamera();
        } else {
            PlayerLogger.checkEnabled("CameraGetDevTime CreateCamera fail....");
        }
        return null;
    }

    /**
     * 0 without a protocol; otherwise moveFirstSysMsg for the handle.
     */
    public int getStateByHandle(long param1) {
        if (this.protocol == null) {
            return 0;
        }
        return this.protocol.moveFirstSysMsg(param1);
    }

    /**
     * 连接并登录服务器，启用 ping 检测时先 ping 服务器地址（最多两次）
     * @return 1 成功；-1 创建客户端失败；-2 连接服务器失败；-3 登录失败；ping 失败返回 pingFailCode
     */
    public synchronized int pingAndLogin() {
        // The ping check runs only when pingEnabled is set and a host is stored; the second ping
        // is tried only after the first fails, and pingFailCode is returned only when both fail.
        if (this.pingEnabled && !TextUtils.isEmpty(this.serverHost)) {
            long startTime = System.currentTimeMillis();
            if (!this.pingHost(this.serverHost)) {
                String firstFailText = "\u7b2c\u4e00\u6b21 ping  \u670d\u52a1\u5668\u5730\u5740\uff1a" + this.serverHost + "  \u5931\u8d25";
                if (!this.pingHost(this.serverHost)) {
                    String secondFailText = "\u7b2c\u4e8c\u6b21\uff0cping  \u670d\u52a1\u5668\u5730\u5740\uff1a" + this.serverHost
                            + "  \u5931\u8d25";
                    return pingFailCode;
                }
            }
            String costText = "ping  \u670d\u52a1\u5668\u5730\u5740\uff1a" + this.serverHost + "  \u82b1\u8d39"
                    + (System.currentTimeMillis() - startTime) + "\u6beb\u79d2";
        }
        // Always creates a new client, overwriting the shared clientId even when one exists; on
        // the -2 and -3 paths clientId keeps the new value.
        DeviceClient.clientId = this.protocol.createClient(this.serverHost, this.serverPort);
        if (DeviceClient.clientId == 0) {
            PlayerLogger.logRed("PlayerClient", "Newstreamparser CreateClient fail");
            return -1;
        }
        if (this.protocol.connectServer(DeviceClient.clientId) < 0) {
            PlayerLogger.logRed("PlayerClient", "Newstreamparser ClientConnectServer fail");
            return -2;
        }
        PlayerLogger.logBlue("PlayerClient", "\u8fde\u63a5\u670d\u52a1\u5668\u6210\u529f.");
        // clientLoginEx fills loginBackParam, which checkLoginPermission reads later.
        if (this.protocol.clientLoginEx(DeviceClient.clientId, this.userName, this.userPassword, this.sessionKey,
                this.loginParam, this.loginBackParam) < 0) {
            PlayerLogger.logRed("PlayerClient", "Newstreamparser ClientLoginEx fail");
            return -3;
        }
        // Recorded only on success; waitAndCloseClient uses it to hold cleanup for four seconds
        // after a login.
        this.lastLoginTime = System.currentTimeMillis();
        PlayerLogger.logBlue("PlayerClient", "\u767b\u5f55\u670d\u52a1\u5668\u6210\u529f.");
        return 1;
    }

    /**
     * Static call, so the flags apply to the protocol class as a whole.
     */
    public void setLogKey(String param1, String param2) {
        ChixiaoProtocol.setVendorFlags(param1, param2);
    }

    /**
     * SET of OP_STORAGE with Child CHILD_STORAGE_FORMAT.
     */
    public ComResponse formatStorageCommand(String param1) {
        GetStorageFormatRequest storageFormatRequest = new GetStorageFormatRequest();
        storageFormatRequest.Operation = CustomFunDefine.OP_STORAGE;
        storageFormatRequest.Request_Type = CustomFunDefine.TYPE_SET;
        DevChlidCommand devChlidCommand = new DevChlidCommand();
        devChlidCommand.Child = CustomFunDefine.CHILD_STORAGE_FORMAT;
        storageFormatRequest.Value = devChlidCommand;
        DevResponse devResponse = this.sendCommand(param1, CustomFunDefine.CUSTOM_FUNC_CMD, storageFormatRequest.toJsonString().getBytes());
        ComResponse comResponse = new ComResponse();
        if (devResponse.ret == CustomFunDefine.RET_OK) {
            try {
                // Parses the bytes from getCustomData rather than devResponse.responseJson; a null
                // return makes new String throw, which the catch turns into RESULT_FAIL.
                String Json = new String(this.getCustomData());
                comResponse = JSON.parseObject(Json, ComResponse.class);
            }
            catch (Exception exception) {
                comResponse.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            comResponse.Result = CustomFunDefine.RESULT_FAIL;
        }
        return comResponse;
    }

    /**
     * -1 unless both a client and a protocol exist; all six arguments go to setAlarmAction.
     */
    public int sendControlCommand(String param1, int param2, int param3, int param4, int param5, int param6) {
        if (DeviceClient.clientId != 0 && this.protocol != null) {
            return this.protocol.setAlarmAction(DeviceClient.clientId, param1, param2, param3, param4, param5, param6);
        }
        return -1;
    }

    /**
     * One-shot session calling getEmailConfig with param2.
     */
    public int setEmailConfigAlt(String param1, TEmailConfig param2) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(param1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.getEmailConfig(param2);
                    this.protocol.disconnectHsum();
                }
            }
            this.protocol.closeCamera(DeviceClient.clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * 0 without a protocol; otherwise fileListRelease for the handle.
     */
    public int getStateAlt(long param1) {
        if (this.protocol == null) {
            return 0;
        }
        return this.protocol.fileListRelease(param1);
    }

    /**
     * Logs the shared client out, with no check that one exists.
     */
    public int getStateWithId() {
        return this.protocol.clientLogout(DeviceClient.clientId);
    }

    public synchronized String smartSwitchRequest(String param1, int param2) {
        return this.protocol.SmartSwitchSendRequest(param1, param2);
    }

    /**
     * SET of OP_UPDATE with updateInfo as Value, parsed into SetUpdateResponse.
     */
    public SetUpdateResponse setUpdateInfo(String deviceId, DevUpdateInfo updateInfo) {
        SetDeviceUpdateRequest updateRequest = new SetDeviceUpdateRequest();
        updateRequest.Operation = CustomFunDefine.OP_UPDATE;
        updateRequest.Request_Type = CustomFunDefine.TYPE_SET;
        updateRequest.Value = updateInfo;
        DevResponse devResponse = this.sendCommand(deviceId, CustomFunDefine.CUSTOM_FUNC_CMD, updateRequest.toJsonString().getBytes());
        SetUpdateResponse setUpdateResponse = new SetUpdateResponse();
        if (devResponse.ret == CustomFunDefine.RET_OK) {
            try {
                setUpdateResponse = JSON.parseObject(devResponse.responseJson, SetUpdateResponse.class);
            }
            catch (Exception exception) {
                setUpdateResponse.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            setUpdateResponse.Result = CustomFunDefine.RESULT_FAIL;
        }
        return setUpdateResponse;
    }

    /**
     * -1 without a client; otherwise setAlarm with both strings.
     */
    public int sendSomeRequest(String param1, String param2) {
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        return this.protocol.setAlarm(DeviceClient.clientId, param1, param2);
    }

    /**
     * Returns records by the 532 split. On failure returns null, or with fallbackFlag a response
     * holding errorCode: -99999999 when the version is unknown, otherwise getSafeState of the
     * check result. Example: a check result of -3 gives errorCode -3, while -201 and -222 would
     * become 0.
     */
    public FaceContrastRecordResponse getFaceContrastRecord(String param1, FaceContrastRecordRequest param2) {
        int result = this.checkDevVersion(param1);
        int errorCode;
        if (result == 0) {
            if (this.protocol.devVerNo != -1) {
                return this.protocol.devVerNo <= 532 ?
                    this.protocol.getFaceContrastRecords(param2) : this.protocol.getFaceContrastRecords2(param2);
            }
            errorCode = -99999999;
        } else {
            errorCode = this.getSafeState(result);
        }
        if (this.fallbackFlag) {
            FaceContrastRecordResponse faceContrastRecordResponse = new FaceContrastRecordResponse();
            faceContrastRecordResponse.errorCode = errorCode;
            return faceContrastRecordResponse;
        }
        return null;
    }

    /**
     * 0 without a protocol; otherwise querySysMsgList for param1.
     */
    public long querySysMsgList(String param1) {
        if (this.protocol == null) {
            return 0;
        }
        return this.protocol.querySysMsgList(param1);
    }

    /**
     * Passes all arguments straight to modifyDevIpaddr.
     */
    public int setDevNetAddress(int param1, String param2, String param3, String param4, String param5, String param6, String param7) {
        return this.protocol.modifyDevIpaddr(param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * Synchronized with startSmartSwitch and smartSwitchRequest.
     */
    public synchronized int stopSmartSwitch() {
        return this.protocol.SmartSwitchStop();
    }

    /**
     * SET of OP_VIDEO_IMG with param2 as Value.
     */
    public ComResponse setVideoImgConfig(String param1, DevVideoImg param2) {
        SetVideoImgConfigRequest imgConfigRequest = new SetVideoImgConfigRequest();
        imgConfigRequest.Operation = CustomFunDefine.OP_VIDEO_IMG;
        imgConfigRequest.Request_Type = CustomFunDefine.TYPE_SET;
        imgConfigRequest.Value = param2;
        DevResponse devResponse = this.sendCommand(param1, CustomFunDefine.CUSTOM_FUNC_CMD, imgConfigRequest.toJsonString().getBytes());
        ComResponse comResponse = new ComResponse();
        if (devResponse.ret == CustomFunDefine.RET_OK) {
            try {
                comResponse = JSON.parseObject(devResponse.responseJson, ComResponse.class);
            }
            catch (Exception exception) {
                comResponse.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            comResponse.Result = CustomFunDefine.RESULT_FAIL;
        }
        return comResponse;
    }

    /**
     * -1 without a client; otherwise cancelNotifyParam with the three arguments.
     */
    public int sendFileCommand(String param1, int param2, String param3) {
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        return this.protocol.cancelNotifyParam(DeviceClient.clientId, param1, param2, param3);
    }

    /**
     * Opens through the cloud path and proceeds on any nonzero connect result, then returns
     * getIpConfig's value; null on create or connect failure.
     */
    public TDevIpInfo getWifiConfigDev(String param1, String param2, String param3) {
        if (this.createCameraLong(this.getDeviceKind(param1), param1, param2, param3, 0, 1) != 0) {
            PlayerLogger.checkEnabled("CameraGetWIFIConfig CreateCamera success....");
            if (this.protocol.connectCamera() != 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                TDevIpInfo tDevIpInfo = this.protocol.getIpConfig();
                this.protocol.stopHsumCamera();
                this.protocol.disconnectHsum();
                if (tDevIpInfo != null) {
                    String ipstr = "获取ip地址成功：" + tDevIpInfo.toString();
                    PlayerLogger.logBlue("CameraGetIpConfig", ipstr);
                } else {
                    PlayerLogger.logRed("CameraGetIpConfig", "获取ip地址失败");
                }
                return tDevIpInfo;
            }
            PlayerLogger.checkEnabled("CameraGetWIFIConfig Camera_Connect fail....");
            this.protocol.destroyCamera();
        } else {
            PlayerLogger.checkEnabled("CameraGetWIFIConfig CreateCamera fail....");
        }
        return null;
    }

    /**
     * 0 without a protocol; otherwise queryNodeNum for the handle.
     */
    public int getStateByIndex(long param1) {
        if (this.protocol == null) {
            return 0;
        }
        return this.protocol.queryNodeNum(param1);
    }

    /**
     * Passes all arguments straight to modifyDevName.
     */
    public int setDevName(int param1, String param2, String param3, String param4) {
        return this.protocol.modifyDevName(param1, param2, param3, param4);
    }

    /**
     * Returns getCameraLastError's value.
     */
    public int getUpdateState() {
        return this.protocol.getCameraLastError();
    }

    /**
     * SET of OP_CONFIG with the record plan as Value.
     */
    public ComResponse setRecordPlan(String param1, DevRecordPlan param2) {
        SetRecordPlanRequest recordPlanRequest = new SetRecordPlanRequest();
        recordPlanRequest.Operation = CustomFunDefine.OP_CONFIG;
        recordPlanRequest.Request_Type = CustomFunDefine.TYPE_SET;
        recordPlanRequest.Value = param2;
        DevResponse devResponse = this.sendCommand(param1, CustomFunDefine.CUSTOM_FUNC_CMD, recordPlanRequest.toJsonString().getBytes());
        ComResponse comResponse = new ComResponse();
        if (devResponse.ret == CustomFunDefine.RET_OK) {
            try {
                comResponse = JSON.parseObject(devResponse.responseJson, ComResponse.class);
            }
            catch (Exception exception) {
                comResponse.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            comResponse.Result = CustomFunDefine.RESULT_FAIL;
        }
        return comResponse;
    }

    /**
     * Node calls share this pattern: act at once when logged in, otherwise run pingAndLogin and
     * act only when it returns a positive code. Here a failed login returns null.
     */
    public String fetchFileList(TFileListNode param1, int param2, String param3, String param4, String param5, int param6) {
        if (this.isConnectedState()) {
            return this.protocol.addDevNode(DeviceClient.clientId, param1, param2, param3, param4, param5, param6);
        }
        if (this.pingAndLogin() > 0) {
            return this.protocol.addDevNode(DeviceClient.clientId, param1, param2, param3, param4, param5, param6);
        }
        return null;
    }

    /**
     * Uses the persistent session and calls getRecordPlan(param2, param3) when ready; connect
     * results map as in setRecordPlanEx.
     */
    public long setRecordPlanByIndex(String param1, int param2, TDevRecordPlanEx param3) {
        long result = this.connectCamera(param1);
        if (result == 1) {
            return this.protocol.getRecordPlan(param2, param3);
        }
        if (result != 0) {
            return result;
        }
        return -1;
    }

    /**
     * Passes the shared clientId with no check that a client exists.
     */
    public int forgetPassword(String param1) {
        return this.protocol.forgetPwd(DeviceClient.clientId, param1);
    }

    /**
     * -1 when the client or the protocol is missing.
     */
    public int setNodeInfo(TFileListNode param1, TDevNodeInfor param2) {
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        if (this.protocol == null) {
            return -1;
        }
        return this.protocol.modifyDevNodeInfo(DeviceClient.clientId, param1, param2);
    }

    /**
     * Starts a device search; results are read back with getSearchDev.
     */
    public int searchDevices(int param1) {
        return this.protocol.searchDev(param1);
    }

    /**
     * SET of OP_CONFIG with the DevWifi settings as Value.
     */
    public ComResponse setWifiSetting(String param1, DevWifi param2) {
        SetWifiConfigRequest wifiConfigRequest = new SetWifiConfigRequest();
        wifiConfigRequest.Operation = CustomFunDefine.OP_CONFIG;
        wifiConfigRequest.Request_Type = CustomFunDefine.TYPE_SET;
        wifiConfigRequest.Value = param2;
        DevResponse devResponse = this.sendCommand(param1, CustomFunDefine.CUSTOM_FUNC_CMD, wifiConfigRequest.toJsonString().getBytes());
        ComResponse comResponse = new ComResponse();
        if (devResponse.ret == CustomFunDefine.RET_OK) {
            try {
                comResponse = JSON.parseObject(devResponse.responseJson, ComResponse.class);
            }
            catch (Exception exception) {
                comResponse.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            comResponse.Result = CustomFunDefine.RESULT_FAIL;
        }
        return comResponse;
    }

    /**
     * Same login-or-retry pattern as fetchFileList, calling addDevNodeEx; null when the login
     * fails.
     */
    public String fetchFilePage(TFileListNode param1, int param2, String param3, int param4, int param5, String param6, String param7, String param8, int param9, int param10) {
        if (this.isConnectedState()) {
            return this.protocol.addDevNodeEx(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
        }
        if (this.pingAndLogin() > 0) {
            return this.protocol.addDevNodeEx(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
        }
        return null;
    }

    /**
     * Same one-shot setVideoWidgetAttribute session as setVideoAttribute.
     */
    public int setVideoAttributeAlt(String param1, TVideoAttribute param2) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(param1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.setVideoWidgetAttribute(param2);
                    this.protocol.disconnectHsum();
                }
            }
            this.protocol.closeCamera(DeviceClient.clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Passes the shared clientId with no check that a client exists.
     */
    public int setDevCoordinate(String param1, int param2, int param3) {
        int result = this.protocol.setDevCoordinate(DeviceClient.clientId, param1, param2, param3);
        return result;
    }

    /**
     * Passes all arguments straight to modifyDevPwd.
     */
    public int setDevPassword(int param1, String param2, String param3, String param4, String param5) {
        int result = this.protocol.modifyDevPwd(param1, param2, param3, param4, param5);
        return result;
    }

    /**
     * Starts the extended device search.
     */
    public int searchDevicesEx() {
        int result = this.protocol.searchDevEx();
        return result;
    }

    /**
     * SET of OP_CONFIG with the DevWiredNet settings as Value.
     */
    public ComResponse setWiredNetSetting(String param1, DevWiredNet param2) {
        SetWiredNetRequest wiredNetRequest = new SetWiredNetRequest();
        wiredNetRequest.Operation = CustomFunDefine.OP_CONFIG;
        wiredNetRequest.Request_Type = CustomFunDefine.TYPE_SET;
        wiredNetRequest.Value = param2;
        DevResponse devResponse = this.sendCommand(param1, CustomFunDefine.CUSTOM_FUNC_CMD, wiredNetRequest.toJsonString().getBytes());
        ComResponse comResponse = new ComResponse();
        if (devResponse.ret == CustomFunDefine.RET_OK) {
            try {
                comResponse = JSON.parseObject(devResponse.responseJson, ComResponse.class);
            }
            catch (Exception exception) {
                comResponse.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            comResponse.Result = CustomFunDefine.RESULT_FAIL;
        }
        return comResponse;
    }

    /**
     * Same login-or-retry pattern as fetchFileList, calling addDevNodeExEx; null when the login
     * fails.
     */
    public String fetchFileDetail(TFileListNode param1, int param2, String param3, int param4, int param5, String param6, String param7, int param8, String param9, String param10, int param11, int param12, int param13) {
        if (this.isConnectedState()) {
            return this.protocol.addDevNodeExEx(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12, param13);
        }
        if (this.pingAndLogin() > 0) {
            return this.protocol.addDevNodeExEx(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10, param11, param12, param13);
        }
        return null;
    }

    /**
     * Returns null if create or connect fails; the teardown and log below run on every path,
     * including success.
     */
    public TDevWifiInfor getWifiInfo(String param1) {
        TDevWifiInfor tDevWifiInfor = null;
        if (this.protocol.createCamera(param1) != 0) {
            PlayerLogger.logRed("CreateCamera", "CreateCamera success....");
            if (this.protocol.connectCamera() > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                PlayerLogger.logRed("CreateCamera", "Camera_Connect success....");
                tDevWifiInfor = this.protocol.getWifiConfig();
            }
        }
        this.protocol.disconnectHsum();
        this.protocol.closeCamera(DeviceClient.clientId);
        PlayerLogger.logRed("CameraConnect", "Camera_Connect failed....");
        return tDevWifiInfor;
    }

    /**
     * When the login fails, returns pingAndLogin's code, so callers see -1, -2, -3 or pingFailCode
     * instead of a delete result.
     */
    public int getFileState(TFileListNode param1) {
        if (this.isConnectedState()) {
            return this.protocol.delDevNode(DeviceClient.clientId, param1);
        }
        int result = this.pingAndLogin();
        return result > 0 ? this.protocol.delDevNode(DeviceClient.clientId, param1) : result;
    }

    /**
     * Renames the node with the same login-or-retry pattern and failure codes as getFileState.
     */
    public int getFileStatus(TFileListNode param1, String param2) {
        if (this.isConnectedState()) {
            return this.protocol.modifyNodeName(DeviceClient.clientId, param1, param2);
        }
        int result = this.pingAndLogin();
        return result > 0 ? this.protocol.modifyNodeName(DeviceClient.clientId, param1, param2) : result;
    }

    /**
     * Same login-or-retry pattern, calling addDirectCamera; 0 when the login fails.
     */
    public int fetchFileByName(TFileListNode param1, String param2, int param3, String param4, int param5, String param6, String param7, int param8, int param9) {
        if (this.isConnectedState()) {
            return this.protocol.addDirectCamera(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8, param9);
        }
        if (this.pingAndLogin() > 0) {
            return this.protocol.addDirectCamera(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8, param9);
        }
        return 0;
    }

    /**
     * Hands the callback to the shared protocol, so frames for this instance's sessions go there.
     */
    public void setRecordCallback(FrameCallback param1) {
        this.protocol.setFrameCallback(param1);
    }

    /**
     * Same login-or-retry pattern and failure codes as getFileState, calling addDevNtdCheck.
     */
    public int getFileInfo(TFileListNode param1, String param2) {
        if (this.isConnectedState()) {
            return this.protocol.addDevNtdCheck(DeviceClient.clientId, param1, param2);
        }
        int result = this.pingAndLogin();
        return result > 0 ? this.protocol.addDevNtdCheck(DeviceClient.clientId, param1, param2) : result;
    }

    /**
     * Opens through the cloud path and returns the Wi-Fi settings; destroyCamera runs on both
     * failure paths, including when creation returned 0.
     */
    public TDevWifiInfor getWifiInfoDev(String param1, String param2, String param3) {
        if (this.createCameraLong(this.getDeviceKind(param1), param1, param2, param3, 0, 1) != 0) {
            PlayerLogger.checkEnabled("CameraGetWIFIConfig CreateCamera success....");
            if (this.protocol.connectCamera() > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                TDevWifiInfor tDevWifiInfor = this.protocol.getWifiConfig();
                this.protocol.stopHsumCamera();
                this.protocol.disconnectHsum();
                return tDevWifiInfor;
            }
            PlayerLogger.checkEnabled("CameraGetWIFIConfig Camera_Connect fail....");
        } else {
            PlayerLogger.checkEnabled("CameraGetWIFIConfig CreateCamera fail....");
        }
        this.protocol.destroyCamera();
        return null;
    }

    /**
     * -1 without a client; otherwise cancelDevEmpower with both strings.
     */
    public int cancelDevEmpower(String param1, String param2) {
        if (DeviceClient.clientId != 0) {
            return this.protocol.cancelDevEmpower(DeviceClient.clientId, param1, param2);
        }
        return -1;
    }

    /**
     * Passes the shared clientId with no check that a client exists.
     */
    public int sendRequestThree(String param1, String param2, String param3) {
        int result = this.protocol.modifyDevPwdByHandle(DeviceClient.clientId, param1, param2, param3);
        return result;
    }

    /**
     * Same login-or-retry pattern, calling addDirectDev; 0 when the login fails.
     */
    public int getFileByNode(TFileListNode param1, String param2, int param3, String param4, int param5, String param6, String param7, int param8, int param9) {
        if (this.isConnectedState()) {
            return this.protocol.addDirectDev(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8, param9);
        }
        if (this.pingAndLogin() > 0) {
            return this.protocol.addDirectDev(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8, param9);
        }
        return 0;
    }

    /**
     * Hands the callback to the shared protocol.
     */
    public void setPlayerCallback(EventCallback param1) {
        this.protocol.setEventCallback(param1);
    }

    /**
     * Queries alarm records for param1 and param2 between the two times; -1 without a client.
     */
    public long getRecordRange(String param1, int param2, Date_Time param3, Date_Time param4) {
        if (DeviceClient.clientId != 0) {
            return this.protocol.queryAlarmRecords(DeviceClient.clientId, param1, param2, param3, param4);
        }
        return -1;
    }

    /**
     * Resets any session, then opens by address; null unless the status is 1.
     */
    public TDevWifiInfor getWifiInfoAfter(int param1, String param2, int param3, String param4, String param5) {
        this.closeAndReset();
        if (this.createCameraStatus(param1, param2, param3, param4, param5) == 1) {
            return this.protocol.getWifiConfig();
        }
        return null;
    }

    /**
     * -1 without a client; otherwise delGroup for param1.
     */
    public int deleteDevGroup(String param1) {
        if (DeviceClient.clientId != 0) {
            return this.protocol.delGroup(DeviceClient.clientId, param1);
        }
        return -1;
    }

    /**
     * Passes 0 so getSafeState reads the live camera state; -201 (no protocol) and -222 come back
     * as 0.
     */
    public int getLoginState() {
        return this.getSafeState(0);
    }

    /**
     * Same login-or-retry pattern, calling addP2pCloudCamera; 0 when the login fails.
     */
    public int getFileStatusTwo(TFileListNode param1, String param2, String param3, String param4, String param5, int param6, int param7) {
        if (this.isConnectedState()) {
            return this.protocol.addP2pCloudCamera(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7);
        }
        if (this.pingAndLogin() > 0) {
            return this.protocol.addP2pCloudCamera(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7);
        }
        return 0;
    }

    /**
     * Replaces the listener used by every later connect.
     */
    public void setEventListener(DevVersionListener param1) {
        this.eventListener = param1;
    }

    /**
     * 0 without a client, unlike most client calls that return -1.
     */
    public long queryAllAlarmRecords(String param1) {
        if (DeviceClient.clientId != 0) {
            return this.protocol.queryAllAlarmRecords(DeviceClient.clientId, param1);
        }
        return 0;
    }

    /**
     * Forces a new persistent session, then returns the Wi-Fi settings or null.
     */
    public TDevWifiInfor getWifiInfoNow(String param1) {
        this.closeConnection();
        return this.connectCamera(param1) == 1 ? this.protocol.getWifiConfig() : null;
    }

    /**
     * Passes the index straight to getDevGroupFirstNodePos.
     */
    public int getDevGroupFirstNodePos(int param1) {
        return this.protocol.getDevGroupFirstNodePos(param1);
    }

    /**
     * Runs checkErrorState and maps -201 and -222 to 0, leaving every other value unchanged.
     * Example: no protocol gives -201, so 0 here; a passed-in -5 stays -5.
     */
    public int getSafeState(int param1) {
        param1 = this.checkErrorState(param1);
        if (param1 != -201 && param1 != -222) {
            return param1;
        }
        return 0;
    }

    /**
     * Same login-or-retry pattern, calling addP2pCloudDev; 0 when the login fails.
     */
    public int getFileInfoTwo(TFileListNode param1, String param2, String param3, String param4, String param5, int param6, int param7) {
        if (this.isConnectedState()) {
            return this.protocol.addP2pCloudDev(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7);
        }
        if (this.pingAndLogin() > 0) {
            return this.protocol.addP2pCloudDev(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7);
        }
        return 0;
    }

    /**
     * -1 without a client; otherwise releaseAlarmRecords for the handle.
     */
    public int releaseAlarmRecords(long param1) {
        if (DeviceClient.clientId != 0) {
            return this.protocol.releaseAlarmRecords(DeviceClient.clientId, param1);
        }
        return -1;
    }

    /**
     * Resets any session, then opens through the cloud path; null unless the status is 1.
     */
    public TDevWifiInfor getWifiInfoSeries(String param1, String param2, String param3) {
        this.closeAndReset();
        return this.createCameraBool(param1, param2, param3) == 1 ? this.protocol.getWifiConfig() : null;
    }

    /**
     * Passes the index straight to releaseDevGroupList.
     */
    public int releaseDevGroupList(int param1) {
        return this.protocol.releaseDevGroupList(param1);
    }

    /**
     * Returns getClientAlarmNotifyParam's value with no null check.
     */
    public int getClientAlarmNotifyParam() {
        return this.protocol.getClientAlarmNotifyParam();
    }

    /**
     * Same login-or-retry pattern, calling modifyDirectCamera; 0 when the login fails.
     */
    public int getFileByNodeTwo(TFileListNode param1, String param2, int param3, String param4, int param5, String param6, String param7, int param8, int param9, int param10) {
        if (this.isConnectedState()) {
            return this.protocol.modifyDirectCamera(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
        }
        if (this.pingAndLogin() > 0) {
            return this.protocol.modifyDirectCamera(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8, param9, param10);
        }
        return 0;
    }

    /**
     * With a client it returns the query result unchanged; after creating one it maps a positive
     * result to 1 and anything else to -1. param1 and param2 are used only to create the client.
     */
    public int queryAccepterUserList(String param1, int param2, String param3) {
        if (DeviceClient.clientId != 0) {
            return this.protocol.queryAccepterUserList(DeviceClient.clientId, param3);
        }
        DeviceClient.clientId = this.protocol.createClient(param1, param2);
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        if (this.protocol.connectServer(DeviceClient.clientId) < 0) {
            DeviceClient.clientId = 0;
            return -1;
        }
        if (this.protocol.queryAccepterUserList(DeviceClient.clientId, param3) > 0) {
            return 1;
        }
        return -1;
    }

    /**
     * Forces a new persistent session, then queries the version for param2; a non-ready result is
     * returned as is.
     */
    public long getUpgradeInfo(String param1, String param2, TDevUpgradeInfo param3) {
        this.closeConnection();
        long result = this.connectCamera(param1);
        if (result == 1) {
            return this.protocol.queryDevVersion(param2, param3);
        }
        return result;
    }

    /**
     * -1 without a client; otherwise clientQueryDevGroupList's result.
     */
    public int queryDevGroupList() {
        if (DeviceClient.clientId != 0) {
            return this.protocol.clientQueryDevGroupList(DeviceClient.clientId);
        }
        return -1;
    }

    /**
     * Returns -2 without a protocol, else createCameraOfAddr's result for the address, port and
     * credentials.
     */
    public long createCameraNumber(int param1, String param2, int param3, String param4, String param5, int param6, int param7) {
        if (this.protocol == null) {
            return -2;
        }
        return this.protocol.createCameraOfAddr(param1, param2, param3, param4, param5, param6, param7);
    }

    /**
     * Same login-or-retry pattern, calling modifyDirectDev; 0 when the login fails.
     */
    public int getFileByNodeThree(TFileListNode param1, String param2, int param3, String param4, int param5, String param6, String param7, int param8, int param9) {
        if (this.isConnectedState()) {
            return this.protocol.modifyDirectDev(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8, param9);
        }
        if (this.pingAndLogin() > 0) {
            return this.protocol.modifyDirectDev(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8, param9);
        }
        return 0;
    }

    /**
     * Empty string without a protocol; otherwise the log data for the index.
     */
    public String getLogData(int param1) {
        if (this.protocol == null) {
            return "";
        }
        return this.protocol.CLTGetLogData(param1);
    }

    /**
     * One-shot session by device id that runs searchWifiAp; teardown runs even when create or
     * connect failed.
     */
    public int getDevSomething(String param1) {
        long result = this.protocol.createCamera(param1);
        if (result != 0) {
            PlayerLogger.logRed("CreateCamera", "CreateCamera success....");
            result = this.protocol.connectCamera();
            if (result > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                result = this.protocol.searchWifiAp();
            }
        }
        this.protocol.stopHsumCamera();
        this.protocol.disconnectHsum();
        this.protocol.closeCamera(DeviceClient.clientId);
        return (int) result;
    }

    /**
     * Reads the next node for the handle with the shared clientId.
     */
    public TFileListNode getFileNode(long param1) {
        return this.protocol.getNextDevNode(DeviceClient.clientId, param1);
    }

    /**
     * Returns 0 without a protocol, which callers treat as a failed creation.
     */
    public long createCameraLong(int param1, String param2, String param3, String param4, int param5, int param6) {
        if (this.protocol == null) {
            return 0;
        }
        return this.protocol.createCameraOfCloud(param1, param2, param3, param4, param5, param6);
    }

    /**
     * Same login-or-retry pattern, calling modifyP2pCloudCamera; 0 when the login fails.
     */
    public int getFileDetail(TFileListNode param1, String param2, String param3, String param4, String param5, int param6, int param7, int param8) {
        if (this.isConnectedState()) {
            return this.protocol.modifyP2pCloudCamera(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8);
        }
        if (this.pingAndLogin() > 0) {
            return this.protocol.modifyP2pCloudCamera(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7, param8);
        }
        return 0;
    }

    /**
     * Returns the access point entry at the given index from the protocol.
     */
    public TWifiApInfor getWifiApInfo(int param1) {
        return this.protocol.getWifiApInfo(param1);
    }

    /**
     * On success returns searchWifiAp's result and leaves the session connected; a failed connect
     * stops, disconnects and destroys, and any failure returns 0.
     */
    public long searchWifiAp(String param1, String param2, String param3) {
        if (this.protocol != null) {
            if (this.createCameraLong(this.getDeviceKind(param1), param1, param2, param3, 0, 1) != 0) {
                PlayerLogger.logBlue("CameraSearchWifiAp", "CreateCamera success....UMID:" + param1 + ",sDevUserName" + param2);
                if (this.protocol.connectCamera() > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    return this.protocol.searchWifiAp();
                }
                PlayerLogger.checkEnabled("CameraSearchWifiAp Camera_Connect fail....");
                this.protocol.stopHsumCamera();
                this.protocol.disconnectHsum();
                this.protocol.destroyCamera();
            } else {
                PlayerLogger.checkEnabled("CameraSearchWifiAp CreateCamera fail....");
            }
        }
        return 0;
    }

    /**
     * Passes the shared clientId with the handle to moveFirstDevList.
     */
    public int moveDevListFirst(long param1) {
        int result = this.protocol.moveFirstDevList(DeviceClient.clientId, param1);
        return result;
    }

    /**
     * Synchronized; stores createClientEx's result in the shared clientId and returns it, or -2
     * without a protocol. It does not call connectServer.
     */
    public synchronized long createP2pClient(String param1, int param2) {
        if (this.protocol == null) {
            return -2;
        }
        return DeviceClient.clientId = this.protocol.createClientEx(param1, param2);
    }

    /**
     * Same login-or-retry pattern, calling modifyP2pCloudDev; 0 when the login fails.
     */
    public int getFileDetailTwo(TFileListNode param1, String param2, String param3, String param4, String param5, int param6, int param7) {
        if (this.isConnectedState()) {
            return this.protocol.modifyP2pCloudDev(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7);
        }
        if (this.pingAndLogin() > 0) {
            return this.protocol.modifyP2pCloudDev(DeviceClient.clientId, param1, param2, param3, param4, param5, param6, param7);
        }
        return 0;
    }

    /**
     * -1 without a protocol; otherwise CLTInitClientEnv's result.
     */
    public int initClientEnv() {
        if (this.protocol == null) {
            return -1;
        }
        boolean started = ChixiaoProtocol.clientStarted;
        int result = this.protocol.CLTInitClientEnv();
        return result;
    }

    /**
     * Uses the persistent session; -1 unless connectCamera(String) returned 1.
     */
    public int searchWifiApOnSession(String param1) {
        return this.connectCamera(param1) == 1 ? this.protocol.searchWifiAp() : -1;
    }

    /**
     * Uses the shared clientId without checking it.
     */
    public long queryDevList(int param1) {
        long result = this.protocol.queryDevList(DeviceClient.clientId, param1);
        return result;
    }

    /**
     * -2 without a protocol; otherwise the protocol's destroyCamera result.
     */
    public int destroyCamera() {
        if (this.protocol == null) {
            return -2;
        }
        int result = this.protocol.destroyCamera();
        return result;
    }

    /**
     * Creates the protocol if needed, then passes both strings to YXSmartWifiConfig.
     */
    public int setSmartWifi(String param1, String param2) {
        if (this.protocol == null) {
            this.protocol = new ChixiaoProtocol();
        }
        int result = this.protocol.YXSmartWifiConfig(param1, param2);
        return result;
    }

    /**
     * 0 without a protocol; otherwise CLTSetNetState's result.
     */
    public int setNetState(int param1) {
        if (this.protocol == null) {
            return 0;
        }
        return this.protocol.CLTSetNetState(param1);
    }

    /**
     * Resets any session, then opens through the cloud path and searches; -1 unless the status is
     * 1.
     */
    public int searchWifiApAfterReset(String param1, String param2, String param3) {
        this.closeAndReset();
        return this.createCameraBool(param1, param2, param3) == 1 ? this.protocol.searchWifiAp() : -1;
    }

    /**
     * Passes the shared clientId with the handle to releaseDevList.
     */
    public int releaseDevList(long param1) {
        int result = this.protocol.releaseDevList(DeviceClient.clientId, param1);
        return result;
    }

    /**
     * -2 without a protocol; otherwise destroyClient's result.
     */
    public int destroyClient() {
        if (this.protocol == null) {
            return -2;
        }
        int result = this.protocol.destroyClient();
        return result;
    }

    /**
     * Picks the vendor for cloud creation: 16 characters, or first two characters containing xm,
     * Xm or xM, give VENDOR_XM; anything else gives VENDOR_DEFAULT. Example: an id starting with
     * XM in capitals gives VENDOR_DEFAULT. An id shorter than two characters makes substring
     * throw, and a null id throws on length.
     */
    int getDeviceKind(String umid) {
        if (umid.length() == 16) {
            return ResultCode.VENDOR_XM;
        }
        if (!umid.substring(0, 2).contains("xm") && !umid.substring(0, 2).contains("Xm")
                && !umid.substring(0, 2).contains("xM")) {
            return ResultCode.VENDOR_DEFAULT;
        }
        return ResultCode.VENDOR_XM;
    }

    /**
     * Stores server and port before the null check, so they are kept even when -1 is returned.
     */
    public int startClient(String server, int port) {
        this.serverHost = server;
        this.serverPort = port;
        if (this.protocol == null) {
            return -1;
        }
        int result = this.protocol.CLTStartClient(server, port);
        return result;
    }

    /**
     * Uses the persistent session and sends the upgrade when ready; connect results map as in
     * setRecordPlanEx.
     */
    public long setVersionInfo(String param1, TDevVersionInfo param2) {
        long result = this.connectCamera(param1);
        if (result == 1) {
            return this.protocol.sendUpgrade(param2);
        }
        if (result != 0) {
            return result;
        }
        return -1;
    }

    /**
     * Passes the shared clientId with no check that a client exists.
     */
    public int sendRequestString(String param1, String param2, String param3) {
        int result = this.protocol.devEmpower(DeviceClient.clientId, param1, param2, param3);
        return result;
    }

    /**
     * null without a protocol; otherwise the bytes from getOpFileOrder.
     */
    public byte[] getFileOrderBytes(TFileOpOrder param1, int param2) {
        if (this.protocol == null) {
            return null;
        }
        byte[] result = this.protocol.getOpFileOrder(param1, param2);
        return result;
    }

    /**
     * States 0, 1, 2, 7, 10, 111, -101 and -102 count as usable, and connectCamera(String)
     * reconnects on any other value; getLoginState maps -201 and -222 to 0, so they count as
     * usable too.
     */
    boolean isStateOk() {
        int state = this.getLoginState();
        return state == 0 || state == 1 || state == 2 || state == 10 || state == 7 ||
               state == -101 || state == -102 || state == 111;
    }

    /**
     * Clears clientStarted, uninitializes the environment, then stops the client; the last call
     * needs a non-null protocol.
     */
    public void stopClient() {
        ChixiaoProtocol.clientStarted = false;
        this.uninitClientEnv();
        this.protocol.CLTStopClient();
    }

    /**
     * Calls setAlarmMotion with param2 on a fresh local session, leaving the shared protocol
     * untouched.
     */
    public int setMotionDetectAlt(String param1, TAlarmMotionDetect param2) {
        long result = -1L;
        try {
            ChixiaoProtocol localProtocol = new ChixiaoProtocol();
            result = localProtocol.createCamera(param1);
            if (result != 0) {
                result = localProtocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(localProtocol.devVerNo);
                    }
                    result = localProtocol.setAlarmMotion(param2);
                    localProtocol.disconnectHsum();
                }
            }
            localProtocol.closeCamera(DeviceClient.clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * Passes all arguments straight to enableDevDhcp.
     */
    public int setDevDhcp(int param1, String param2, String param3, String param4, int param5) {
        int result = this.protocol.enableDevDhcp(param1, param2, param3, param4, param5);
        return result;
    }

    /**
     * -2 without a protocol; otherwise returnReadFileResp with the five arguments.
     */
    public int sendBytes(int param1, int param2, String param3, byte[] param4, int param5) {
        if (this.protocol == null) {
            return -2;
        }
        int result = this.protocol.returnReadFileResp(param1, param2, param3, param4, param5);
        return result;
    }

    /**
     * Checks in order: an empty deviceId gives -1, then a missing file at param3 gives -2 and
     * overrides it. The image is added by the 532 split only when both pass and checkDevVersion
     * returns 0; a failed version check returns 0, and an unknown version -1. Example: empty id
     * and missing file give -2.
     */
    public int addImage(String param1, AddImgStruct param2, String param3) {
        int result = -1;
        int checkResult;
        if (TextUtils.isEmpty(param1)) {
            LogUtil.logDebug("conn_parm emputy");
            checkResult = -1;
        } else {
            checkResult = 0;
        }
        if (!new File(param3).exists()) {
            LogUtil.logDebug("file not exsit");
            checkResult = -2;
        }
        if (checkResult == 0 && this.checkDevVersion(param1) == 0) {
            if (this.protocol.devVerNo != -1) {
                result = this.protocol.devVerNo <= 532 ?
                    this.protocol.addUserImg(param2, param3) : this.protocol.addUserImg2(param2, param3);
            }
        } else {
            result = checkResult;
        }
        return result;
    }

    /**
     * Stops the client without clearing clientStarted or uninitializing, unlike stopClient.
     */
    public void stopClientNow() {
        if (this.protocol != null) {
            this.protocol.CLTStopClient();
        }
    }

    /**
     * Same checks and return codes as getAttendTime, calling setAttendTime or setAttendTime2 by
     * the 532 split.
     */
    public int getAttendTimeAlt(String param1, AttendTimeWeek param2) {
        int code = this.checkDevVersion(param1);
        if (code == 0) {
            if (this.protocol.devVerNo == -1) {
                return -1;
            }
            return this.protocol.devVerNo <= 532 ?
                this.protocol.setAttendTime(param2) : this.protocol.setAttendTime2(param2);
        }
        return code;
    }

    /**
     * Returns the accepter user at the given index.
     */
    public TAccepterUser getAccepterUser(int param1) {
        return this.protocol.getAccepterUserByIndex(param1);
    }

    /**
     * -2 without a protocol; otherwise returnWriteFileResp with the three arguments.
     */
    public int sendSomeRequestTwo(int param1, int param2, String param3) {
        if (this.protocol == null) {
            return -2;
        }
        int result = this.protocol.returnWriteFileResp(param1, param2, param3);
        return result;
    }

    /**
     * GET of OP_CHECK_UPDATE with param2 placed in the nsv field of DevLastVersion.
     */
    public CheckUpdateResponse checkUpdate(String param1, String param2) {
        CheckUpdateRequest updateRequest = new CheckUpdateRequest();
        updateRequest.Operation = CustomFunDefine.OP_CHECK_UPDATE;
        updateRequest.Request_Type = CustomFunDefine.TYPE_GET;
        DevLastVersion devLastVersion = new DevLastVersion();
        devLastVersion.nsv = param2;
        updateRequest.Value = devLastVersion;
        DevResponse devResponse = this.sendCommand(param1, CustomFunDefine.CUSTOM_FUNC_CMD, updateRequest.toJsonString().getBytes());
        CheckUpdateResponse updateResponse = new CheckUpdateResponse();
        if (devResponse.ret == CustomFunDefine.RET_OK) {
            try {
                String Json = new String(devResponse.responseJson);
                updateResponse = JSON.parseObject(Json, CheckUpdateResponse.class);
            }
            catch (Exception exception) {
                updateResponse.Result = CustomFunDefine.RESULT_FAIL;
            }
        } else {
            updateResponse.Result = CustomFunDefine.RESULT_FAIL;
        }
        return updateResponse;
    }

    /**
     * Sets ChixiaoProtocol.clientStarted to false before uninitializing. Returns -1 when protocol
     * is null.
     */
    public int uninitClientEnv() {
        if (this.protocol == null) {
            return -1;
        }
        ChixiaoProtocol.clientStarted = false;
        int result = this.protocol.CLTUninitClientEnv();
        return result;
    }

    /**
     * Opens by device id; returns -1 without a protocol, 0 on failed create, the connect result on
     * failed connect, else setCameraParam's result, closing with clientId whenever create
     * succeeded.
     */
    public int setCameraParam(String param1, TCameraParam param2) {
        long result = -1L;
        if (this.protocol == null) {
            return (int) result;
        }
        if ((result = this.protocol.createCamera(param1)) != 0) {
            PlayerLogger.logBlue("CreateCamera", "CreateCamera success....");
            result = this.protocol.connectCamera();
            PlayerLogger.logBlue("CreateCamera", "CameraConnect success....");
            if (result > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                result = this.protocol.setCameraParam(param2);
                PlayerLogger.logBlue("CreateCamera", "getCameraParam success....");
                this.protocol.disconnectHsum();
            }
            this.protocol.closeCamera(DeviceClient.clientId);
        }
        return (int) result;
    }

    /**
     * -8 without a protocol and -9 without a client, matching getBaseState.
     */
    public int querySysMsgNum() {
        if (this.protocol == null) {
            return -8;
        }
        if (DeviceClient.clientId == 0) {
            return -9;
        }
        int result = this.protocol.querySysMsgNum(DeviceClient.clientId);
        return result;
    }

    /**
     * Passes the timeout straight to setP2pConnTimeout.
     */
    public int setP2pConnTimeout(int param1) {
        int result = this.protocol.setP2pConnTimeout(param1);
        return result;
    }

    /**
     * Uses the shared clientId without checking it.
     */
    public boolean checkServerState() {
        return this.protocol.checkServerState(DeviceClient.clientId);
    }

    /**
     * param6 serves both as the sixth creation argument and as the custom command code; returns
     * null on any failure, and the handle is destroyed after the try in every case.
     */
    public byte[] sendBytesWithCreate(int param1, String param2, int param3, String param4, String param5, int param6, byte[] param7) {
        byte[] result = null;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            if (this.createCameraNumber(param1, param2, param3, param4, param5, param6, 1) != 0) {
                if (this.protocol.connectCamera() > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.callCustomFunc(param6, param7);
                }
                this.protocol.disconnectHsum();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.protocol.destroyCamera();
        return result;
    }

    /**
     * Like getCameraParam but sets the parameters; returns -1 without a protocol, 0 on failed
     * create, the connect result on failed connect, else setCameraParam's result.
     */
    public long setCameraParamDev(String param1, String param2, String param3, TCameraParam param4) {
        long result;
        if (this.protocol == null) {
            result = -1;
        } else {
            result = this.createCameraLong(this.getDeviceKind(param1), param1, param2, param3, 0, 1);
            if (result != 0) {
                PlayerLogger.logBlue("CameraSetCameraParam", "CreateCamera success....");
                result = this.protocol.connectCamera();
                PlayerLogger.logBlue("CameraSetCameraParam", "CameraConnect success....");
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.setCameraParam(param4);
                    PlayerLogger.logBlue("CameraSetCameraParam", "getCameraParam success....");
                    this.protocol.disconnectHsum();
                } else {
                    this.protocol.destroyCamera();
                }
            }
        }
        return result;
    }

    /**
     * A nonzero argument is returned unchanged. With 0 it reads getCameraState; for state 3 a
     * disconnect cause equal to breakCode (6) gives -10, and any other cause keeps 3. Without a
     * protocol the result is -201. Example: state 3 with cause 6 returns -10; with cause 2 it
     * returns 3.
     */
    public int checkErrorState(int param1) {
        int CameraErroState;
        CameraErroState = param1;
        if (CameraErroState != 0) {
            String sCameraErro = "CameraErroState is " + CameraErroState;
            return CameraErroState;
        }
        if (this.protocol != null) {
            CameraErroState = this.protocol.getCameraState();
            if (CameraErroState == 3) {
                int disconnectCause = this.protocol.getDisconnectCause();
                String causeText = "摄像机断开" + disconnectCause;
                if (disconnectCause == breakCode) {
                    CameraErroState = -10;
                }
            }
        } else {
            CameraErroState = -201;
        }
        return CameraErroState;
    }

    /**
     * null unless both a client and a protocol exist.
     */
    public TAlarmSetInfor getAlarmSetInfo(String param1) {
        if (DeviceClient.clientId != 0 && this.protocol != null) {
            return this.protocol.queryArmInfo(DeviceClient.clientId, param1);
        }
        return null;
    }

    /**
     * Returns 0 for an empty id or a failed version check, -1 when the version stays unknown, else
     * the delete result by the 532 split.
     */
    public int deleteImage(String param1, DelImgStruct param2) {
        int result = -1;
        if (TextUtils.isEmpty(param1)) {
            LogUtil.logDebug("conn_parm emputy");
        } else if (this.checkDevVersion(param1) == 0) {
            if (this.protocol.devVerNo != -1) {
                result = this.protocol.devVerNo <= 532 ? this.protocol.delUserImg(param2) : this.protocol.delUserImg2(param2);
            }
            return result;
        }
        return 0;
    }

    /**
     * Returns the bytes from callCustomFunc or null; the teardown after the try stops, disconnects
     * and closes with clientId in every case.
     */
    public byte[] sendBytesConnected(String param1, int param2, byte[] param3) {
        byte[] result = null;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            if (this.protocol.createCamera(param1) != 0) {
                if (this.protocol.connectCamera() > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.callCustomFunc(param2, param3);
                }
                this.protocol.disconnectHsum();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.protocol.stopHsumCamera();
        this.protocol.disconnectHsum();
        this.protocol.closeCamera(DeviceClient.clientId);
        return result;
    }

    /**
     * One-shot session that names channel param2 with setChName.
     */
    public int setDevChannelName(String param1, int param2, String param3) {
        long result = -1L;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            result = this.protocol.createCamera(param1);
            if (result != 0) {
                result = this.protocol.connectCamera();
                if (result > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.setChName(param2, param3);
                    this.protocol.disconnectHsum();
                }
            }
            this.protocol.closeCamera(DeviceClient.clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) result;
    }

    /**
     * -8 without a protocol and -9 without a client, matching getBaseState.
     */
    public int getDevLimitAddPop(String param1) {
        if (this.protocol == null) {
            return -8;
        }
        if (DeviceClient.clientId == 0) {
            return -9;
        }
        return this.protocol.getDevLimitAddPop(DeviceClient.clientId, param1);
    }

    /**
     * Passes the shared clientId with no check that a client exists.
     */
    public int deleteDevCoordinate(String param1) {
        return this.protocol.delDevCoordinate(DeviceClient.clientId, param1);
    }

    /**
     * Destroys the reset-password handle and sets it to 0 so the next reset call creates a new
     * one; does nothing when none exists.
     */
    public void releaseSendResetHandle() {
        if (this.resetPwdHandle != 0) {
            this.protocol.destroySendResetPWDHandle(this.resetPwdHandle);
            this.resetPwdHandle = 0;
        }
    }

    /**
     * Opens through the cloud path and runs callCustomFunc with param4 and param5; null on any
     * failure, and the handle is destroyed after the try in every case.
     */
    public byte[] sendBytesNow(String param1, String param2, String param3, int param4, byte[] param5) {
        byte[] result = null;
        try {
            if (this.protocol == null) {
                this.protocol = new ChixiaoProtocol();
            }
            if (this.createCameraLong(this.getDeviceKind(param1), param1, param2, param3, 0, 1) != 0) {
                if (this.protocol.connectCamera() > 0) {
                    if (this.eventListener != null) {
                        this.eventListener.onDevVersion(this.protocol.devVerNo);
                    }
                    result = this.protocol.callCustomFunc(param4, param5);
                }
                this.protocol.disconnectHsum();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.protocol.destroyCamera();
        return result;
    }

    /**
     * Uses the persistent session and calls setDevCode when ready; connect results map as in
     * setRecordPlanEx.
     */
    public long setDevCodeInfo(String param1, TDevCodeInfo param2) {
        long result = this.connectCamera(param1);
        if (result == 1) {
            return this.protocol.setDevCode(param2);
        }
        if (result != 0) {
            return result;
        }
        return -1;
    }

    /**
     * null without a client; otherwise the last error text for the shared client.
     */
    public String getClientLastError() {
        if (DeviceClient.clientId == 0) {
            return null;
        }
        return this.protocol.getLastError(DeviceClient.clientId);
    }

    /**
     * Passes the shared clientId with no check that a client exists.
     */
    public String queryDevEmpowerUserId(String param1) {
        return this.protocol.queryDevEmpowerUserId(DeviceClient.clientId, param1);
    }

    /**
     * Lists images by the 532 split; the newer call gets 0 as its second argument, whereas
     * getUserImageListTwo passes its own value. null on any failure.
     */
    public ArrayList<UserImgStruct> getUserImageList(String param1, int param2) {
        if (TextUtils.isEmpty(param1)) {
            LogUtil.logDebug("conn_parm emputy");
        } else if (this.checkDevVersion(param1) == 0) {
            if (this.protocol.devVerNo != -1) {
                return this.protocol.devVerNo <= 532 ?
                    this.protocol.getUserImgList(param2) : this.protocol.getUserImgList2(param2, 0);
            }
        }
        return null;
    }

    /**
     * null without a protocol or when the call throws; formatStorageCommand parses these bytes as
     * its reply JSON.
     */
    public byte[] getCustomData() {
        byte[] result = null;
        try {
            if (this.protocol != null) {
                result = this.protocol.CallCustomFuncData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Opens by device id and sets the time with setDevTime; stop, disconnect and close run on
     * every path, and the int result follows the last step reached.
     */
    public int setDevTimeNow(String param1, TDateTime param2) {
        long result = this.protocol.createCamera(param1);
        if (result != 0) {
            PlayerLogger.checkEnabled("CameraSetDevTime CreateCamera success....");
            if ((result = this.protocol.connectCamera()) > 0) {
                if (this.eventListener != null) {
                    this.eventListener.onDevVersion(this.protocol.devVerNo);
                }
                result = this.protocol.setDevTime(param2);
                if (result > 0) {
                    PlayerLogger.logBlue("CameraSetDevTime", "设置设备时间成功");
                } else {
                    PlayerLogger.logRed("CameraSetDevTime", "设置设备时间失败");
                }
            } else {
                PlayerLogger.checkEnabled("CameraSetDevTime Camera_Connect fail....");
            }
        } else {
            PlayerLogger.checkEnabled("CameraSetDevTime CreateCamera fail....");
        }
        this.protocol.stopHsumCamera();
        this.protocol.disconnectHsum();
        this.protocol.closeCamera(DeviceClient.clientId);
        return (int) result;
    }

    /**
     * -1 without a client, which is distinct from getStateValue, which always queries.
     */
    public int getClientStateChecked() {
        if (DeviceClient.clientId == 0) {
            return -1;
        }
        return this.protocol.getClientState(DeviceClient.clientId);
    }

    /**
     * null without a protocol; otherwise queryDevNodeInfo for the node with the shared clientId.
     */
    public TDevNodeInfor getDevNodeInfo(TFileListNode param1) {
        if (this.protocol == null) {
            return null;
        }
        return this.protocol.queryDevNodeInfo(DeviceClient.clientId, param1);
    }

    /**
     * Same as getUserImageList, except param3 is passed as the second argument of getUserImgList2.
     */
    public ArrayList<UserImgStruct> getUserImageListTwo(String param1, int param2, int param3) {
        if (TextUtils.isEmpty(param1)) {
            LogUtil.logDebug("conn_parm emputy");
        } else if (this.checkDevVersion(param1) == 0) {
            if (this.protocol.devVerNo != -1) {
                return this.protocol.devVerNo <= 532 ?
                    this.protocol.getUserImgList(param2) : this.protocol.getUserImgList2(param2, param3);
            }
        }
        return null;
    }
}
