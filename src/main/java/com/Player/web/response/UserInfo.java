/*
 * Holds one account's login details and moves them to and from a single JSON preference entry.
 * Both loaders parse that entry. The keyed loader also wipes it through setUserInfo(null) when the
 * stored saveKey differs from the caller's, so a record saved under one key is not handed back
 * under another. The constructors fill progressively more fields, and anything they leave out
 * keeps its field default. getFullName builds the name either from the app credentials or from the
 * area code plus user name, depending on local mode.
 */
package com.Player.web.response;

import android.content.Context;

import com.Player.web.websocket.Constants;
import com.Player.web.websocket.PrefsUtil;
import com.Player.web.websocket.SignUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Login record persisted as one JSON string under the "loginInfoSingle" preference key, so only
 * one login is stored at a time. The password stays in memory and is not written.
 */
public class UserInfo implements Serializable {
    String userName = "";
    /**
     * Because the password is not written, a record read back by getUserInfo carries the empty
     * default here until setPassword is called.
     */
    @JSONField(serialize = false)
    String password = "";
    String dev_token = "";
    String sessionId = "";
    String saveKey = "";
    String open_id = "";
    String open_user = "";
    String user_id = "";

    boolean isLocalMode = false;
    /**
     * email has no initializer and starts as null, while areaCode starts as the empty string, so
     * getFullName yields just the user name when no area code was given.
     */
    String email,areaCode="";
    int loginType;
    /**
     * Public and initialized to an empty map, so callers can add entries without a null check.
     * Being public, it also goes into the stored JSON.
     */
    public Map<Object, Object> extras = new HashMap<>();
    boolean isAuto = false;

    public UserInfo(){}
    /**
     * Any exception while reading or parsing the stored JSON is swallowed and turned into null, so
     * callers must treat null as having no usable login.
     */
    public static UserInfo getUserInfo(Context context) {
        try {
            return JSON.parseObject(PrefsUtil.getString(context, "loginInfoSingle", ""), UserInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Returns the stored record only if it was saved under the given saveKey. Example: stored
     * saveKey "a" with argument "b" makes equals false, so the entry is cleared and null comes
     * back, while argument "a" returns the record. When nothing parses to a record, the check is
     * skipped and null is returned.
     */
    public static UserInfo getUserInfo(Context cntext, String saveKey) {
        UserInfo info = null;
        try {
            info = JSON.parseObject(PrefsUtil.getString(cntext, "loginInfoSingle", ""), UserInfo.class);
            if (info != null && !info.saveKey.equals(saveKey)) {
                setUserInfo(cntext, null);
                return null;
            }
        } catch (Exception e) {
            // a failed check keeps whatever was parsed
        }
        return info;
    }

    /**
     * Passing null stores null under the key, which clears the saved login; non-null is written as
     * its JSON, less the password.
     */
    public static void setUserInfo(Context mContext, UserInfo userInfo) {
        if (userInfo != null)
            PrefsUtil.putString(mContext, "loginInfoSingle", JSON.toJSONString(userInfo));
        else
            PrefsUtil.putString(mContext, "loginInfoSingle", null);
    }


    /**
     * Leaves email null, areaCode empty, and sessionId, saveKey and the open fields at their empty
     * defaults, with loginType 0.
     */
    public UserInfo(String userName, String password, String dev_token, boolean isLocalMode) {
        this.userName = userName;
        this.password = password;
        this.dev_token = dev_token;
        this.isLocalMode = isLocalMode;
    }

    public UserInfo(String email, String areaCode, String userName, String password, String dev_token, boolean isLocalMode) {
        this.email = email;
        this.areaCode = areaCode;
        this.userName = userName;
        this.password = password;
        this.dev_token = dev_token;
        this.isLocalMode = isLocalMode;
    }

    /**
     * The area code comes from the phoneArea argument. isAuto is set here, while sessionId and
     * saveKey stay empty.
     */
    public UserInfo(String email, String phoneArea, String userName, String password, String dev_token, boolean isLocalMode, boolean isAuto) {
        this.email = email;
        this.areaCode = phoneArea;
        this.userName = userName;
        this.password = password;
        this.dev_token = dev_token;
        this.isLocalMode = isLocalMode;
        this.isAuto = isAuto;
    }
    public UserInfo(String email, String phoneArea, String userName, String password, String dev_token, boolean isLocalMode, boolean isAuto, String sessionId) {
        this.email = email;
        this.areaCode = phoneArea;
        this.userName = userName;
        this.password = password;
        this.dev_token = dev_token;
        this.isLocalMode = isLocalMode;
        this.isAuto = isAuto;
        this.sessionId=sessionId;
    }

    /**
     * saveKey is the last argument, right after sessionId; getUserInfo(context, saveKey) compares
     * against this value.
     */
    public UserInfo(String email, String phoneArea, String userName, String password, String dev_token, boolean isLocalMode, boolean isAuto, String sessionId, String saveKey) {
        this.email = email;
        this.areaCode = phoneArea;
        this.userName = userName;
        this.password = password;
        this.dev_token = dev_token;
        this.isLocalMode = isLocalMode;
        this.isAuto = isAuto;
        this.sessionId = sessionId;
        this.saveKey = saveKey;
    }

    /**
     * Unlike the nine-argument form, open_id, open_user and loginType sit between sessionId and
     * saveKey. saveKey is still last but now the twelfth argument, and swapping two string
     * arguments would still compile.
     */
    public UserInfo(String email, String phoneArea, String userName, String password, String dev_token, boolean isLocalMode, boolean isAuto, String sessionId, String open_id, String open_user, int loginType, String saveKey) {
        this.email = email;
        this.areaCode = phoneArea;
        this.userName = userName;
        this.password = password;
        this.dev_token = dev_token;
        this.isLocalMode = isLocalMode;
        this.isAuto = isAuto;
        this.sessionId=sessionId;
        this.open_id=open_id;
        this.open_user=open_user;
        this.loginType=loginType;
        this.saveKey = saveKey;
    }

    public String getSaveKey() {
        return saveKey;
    }

    public void setSaveKey(String saveKey) {
        this.saveKey = saveKey;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDev_token() {
        return dev_token;
    }

    public void setDev_token(String dev_token) {
        this.dev_token = dev_token;
    }

    public boolean isLocalMode() {
        return isLocalMode;
    }

    public void setLocalMode(boolean localMode) {
        isLocalMode = localMode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * In local mode the name comes from SignUtil.buildName over the app id, key and secret,
     * ignoring this object's fields. Otherwise it is the area code followed by the user name, for
     * example "44" and "7000" give "447000".
     */
    public String getFullName() {
        return isLocalMode ? SignUtil.buildName(Constants.APP_ID,Constants.APP_KEY,Constants.APP_SECRET) : getAreaCode() + getUserName();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getOpen_user() {
        return open_user;
    }

    public void setOpen_user(String open_user) {
        this.open_user = open_user;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
