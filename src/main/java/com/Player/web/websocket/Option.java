/*
 * Keeps the process-wide client settings (server addresses and ports, login flags, session and
 * token values, decoding and connection limits) in one lazily built instance. Every static
 * accessor goes through getInstance, so the first get or set of any setting creates that instance
 * with the field defaults. A snapshot can be saved as JSON under the "Options" preference key and
 * parsed back, both through the static context, so setContext must run before setOptionInfo,
 * getOptionInfo or clearLastOptionInfo. clearLastOptionInfo drops both the live instance and the
 * saved snapshot.
 */
package com.Player.web.websocket;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.Serializable;

public class Option implements Serializable {

    private String ipAddress = "";
    private String aClientId = "";
    private String aCustomFlag = "";
    private String aClientVer = "";
    private String aClientTime = "";
    /**
     * Unlike the string settings above, aHost has no initializer and stays null until set; aPort
     * and aLangId start at 0.
     */
    private String aHost;
    private int aPort;
    private int aLangId;
    private String sBackDoMainIp = "";
    private String client_token = "";
    private boolean useHttps = false;//是否使用https
    private boolean isAppointServer = false;//是否指定服务器地址
    private String AppointAuthServer = "";// 指定服务器地址
    private boolean isAppointAuthServer = false;//是否指定服务器地址
    private boolean needEncryp = false;
    private boolean isLoginHandlerBackServer = false;
    private boolean isSuportLocalAlarmPush = false;
    private boolean isWebSocket = false;
    private boolean localLogin;
    private boolean isKeDaDev = false;
    private boolean limitUmidLength = true;// 设备编号是否需要限制长度
    private int email_active;
    private String SESSION_ID = "";
    private String ustServerAddress = "";
    /**
     * These defaults (port 8300, length cap 32, and the values below, where 30 * 1000 gives 30000)
     * come back whenever a fresh instance is built, for example after clearLastOptionInfo.
     */
    private int ustServerPort = 8300;
    private int UMID_MAX_LENGTH = 32;
    private int decodeCpuNums = 2;
    private int LostFrameMax = 75;
    private int LoseYuvMax = 10;
    private int CONNECT_OUTTIME = 30 * 1000;
    private boolean WebRTC_enbaleUse = false;

    private static Option instance;
    /**
     * Public and static so the persistence methods can reach preferences without a caller-supplied
     * context; set it through setContext.
     */
    public static Context context;

    public static void setContext(Context context) {
        // Storing the application context rather than the given one keeps no reference to a
        // shorter-lived component. A null argument throws here.
        Option.context = context.getApplicationContext();
    }

    /**
     * Private, so code outside this class reaches the settings through the single instance handed
     * out by getInstance.
     */
    private Option() {

    }

    /**
     * Creates the instance on first use. Later calls return the same object until
     * clearLastOptionInfo resets it.
     */
    public static Option getInstance() {
        if (null == instance) {
            instance = new Option();
        }
        return instance;
    }

    /**
     * Each static getter and setter below reads or writes a field of the shared instance, so a
     * value set anywhere is seen by every caller in the process.
     */
    public static String getIpAddress() {
        return getInstance().ipAddress;
    }

    public static void setIpAddress(String ipAddress) {
        getInstance().ipAddress = ipAddress;
    }

    public static int getaPort() {
        return getInstance().aPort;
    }

    public static void setaPort(int aPort) {
        getInstance().aPort = aPort;
    }

    public static String getaHost() {
        return getInstance().aHost;
    }

    public static void setaHost(String aHost) {
        getInstance().aHost = aHost;
    }

    public static String getaClientId() {
        return getInstance().aClientId;
    }

    public static void setaClientId(String aClientId) {
        getInstance().aClientId = aClientId;
    }

    public static int getaLangId() {
        return getInstance().aLangId;
    }

    public static void setaLangId(int aLangId) {
        getInstance().aLangId = aLangId;
    }

    public static String getaCustomFlag() {
        return getInstance().aCustomFlag;
    }

    public static void setaCustomFlag(String aCustomFlag) {
        getInstance().aCustomFlag = aCustomFlag;
    }

    public static String getaClientVer() {
        return getInstance().aClientVer;
    }

    public static void setaClientVer(String aClientVer) {
        getInstance().aClientVer = aClientVer;
    }

    public static String getaClientTime() {
        return getInstance().aClientTime;
    }

    public static void setaClientTime(String aClientTime) {
        getInstance().aClientTime = aClientTime;
    }

    public static boolean isLocalLogin() {
        return getInstance().localLogin;
    }

    public static void setLocalLogin(boolean localLogin) {
        getInstance().localLogin = localLogin;
    }

    public static int getEmail_active() {
        return getInstance().email_active;
    }

    public static void setEmail_active(int email_active) {
        getInstance().email_active = email_active;
    }

    public static String getsBackDoMainIp() {
        return getInstance().sBackDoMainIp;
    }

    public static void setsBackDoMainIp(String sBackDoMainIp) {
        getInstance().sBackDoMainIp = sBackDoMainIp;
    }

    public static boolean isNeedEncryp() {
        return getInstance().needEncryp;
    }

    public static void setNeedEncryp(boolean needEncryp) {
        getInstance().needEncryp = needEncryp;
    }

    public static boolean isLoginHandlerBackServer() {
        return getInstance().isLoginHandlerBackServer;
    }

    public static void setIsLoginHandlerBackServer(boolean isLoginHandlerBackServer) {
        getInstance().isLoginHandlerBackServer = isLoginHandlerBackServer;
    }

    public static String getClient_token() {
        return getInstance().client_token;
    }

    public static void setClient_token(String client_token) {
        getInstance().client_token = client_token;
    }

    public static boolean isUseHttps() {
        return getInstance().useHttps;
    }

    public static void setUseHttps(boolean useHttps) {
        getInstance().useHttps = useHttps;
    }

    public static boolean isAppointServer() {
        return getInstance().isAppointServer;
    }

    public static void setAppointServer(boolean appointServer) {
        getInstance().isAppointServer = appointServer;
    }

    /**
     * Overloaded with setAppointAuthServer(boolean) below. This String form sets the address and
     * the boolean form sets the flag, so the argument type decides which field changes.
     */
    public static void setAppointAuthServer(String sAppointServer) {
        getInstance().AppointAuthServer = sAppointServer;
    }

    public static String getAppointAuthServer() {
        return getInstance().AppointAuthServer;
    }

    public static boolean isAppointAuthServer() {
        return getInstance().isAppointAuthServer;
    }

    public static void setAppointAuthServer(boolean appointAuthServer) {
        getInstance().isAppointAuthServer = appointAuthServer;
    }

    public static boolean isSuportLocalAlarmPush() {
        return getInstance().isSuportLocalAlarmPush;
    }

    public static void setSuportLocalAlarmPush(boolean suportLocalAlarmPush) {
        getInstance().isSuportLocalAlarmPush = suportLocalAlarmPush;
    }


    public static boolean isWebSocket() {
        return getInstance().isWebSocket;
    }

    public static void setWebSocket(boolean webSocket) {
        getInstance().isWebSocket = webSocket;
    }

    public static boolean isKeDaDev() {
        return getInstance().isKeDaDev;
    }

    public static void setKeDaDev(boolean keDaDev) {
        getInstance().isKeDaDev = keDaDev;
    }

    public static boolean isLimitUmidLength() {
        return getInstance().limitUmidLength;
    }

    public static void setLimitUmidLength(boolean limitUmidLength) {
        getInstance().limitUmidLength = limitUmidLength;
    }

    public static String getSESSION_ID() {
        return getInstance().SESSION_ID;
    }

    public static void setSESSION_ID(String SESSION_ID) {
        getInstance().SESSION_ID = SESSION_ID;
    }

    public static String getUstServerAddress() {
        return getInstance().ustServerAddress;
    }

    public static void setUstServerAddress(String ustServerAddress) {
        getInstance().ustServerAddress = ustServerAddress;
    }

    public static int getUstServerPort() {
        return getInstance().ustServerPort;
    }

    public static void setUstServerPort(int ustServerPort) {
        getInstance().ustServerPort = ustServerPort;
    }

    public static int getUMID_MAX_LENGTH() {
        return getInstance().UMID_MAX_LENGTH;
    }

    public static void setUMID_MAX_LENGTH(int uMID_MAX_LENGTH) {
        getInstance().UMID_MAX_LENGTH = uMID_MAX_LENGTH;
    }

    public static int getDecodeCpuNums() {
        return getInstance().decodeCpuNums;
    }

    public static void setDecodeCpuNums(int decodeCpuNums) {
        getInstance().decodeCpuNums = decodeCpuNums;
    }

    public static int getLostFrameMax() {
        return getInstance().LostFrameMax;
    }

    public static void setLostFrameMax(int lostFrameMax) {
        getInstance().LostFrameMax = lostFrameMax;
    }

    public static int getLoseYuvMax() {
        return getInstance().LoseYuvMax;
    }

    public static void setLoseYuvMax(int loseYuvMax) {
        getInstance().LoseYuvMax = loseYuvMax;
    }

    public static int getCONNECT_OUTTIME() {
        return getInstance().CONNECT_OUTTIME;
    }

    public static void setCONNECT_OUTTIME(int CONNECT_OUTTIME) {
        getInstance().CONNECT_OUTTIME = CONNECT_OUTTIME;
    }

    public static boolean isWebRTCEnable() {
        return getInstance().WebRTC_enbaleUse;
    }

    public static void setWebRTCEnable(boolean enbale) {
        getInstance().WebRTC_enbaleUse = enbale;
    }

    /**
     * Returns a separate parsed copy and does not install it as the shared instance, so the static
     * getters keep reading the live values. A parse failure returns null instead of throwing.
     */
    public static Option getOptionInfo() {
        try {
            // SupportNonPublicField lets fastjson fill the private fields directly, since the
            // class has no instance setters.
            return JSON.parseObject(PrefsUtil.getString(context, "Options", ""), Option.class, Feature.SupportNonPublicField);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setOptionInfo(Option option) {
        // A null context only produces a printed stack trace, and execution continues to the write
        // below with that null context.
        if (context == null) {
            try {
                throw new NullPointerException("context is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (option != null)
            PrefsUtil.putString(context, "Options", JSON.toJSONString(option, new SerializeConfig(true)));
        else
            PrefsUtil.putString(context, "Options", null);
    }

    public static void clearLastOptionInfo() {//清除上一次的相关登录设置参数
        // Dropping the instance first means the next accessor call rebuilds one with the field
        // defaults; the call after it clears the stored snapshot too.
        instance = null;
        setOptionInfo(null);
    }
}
