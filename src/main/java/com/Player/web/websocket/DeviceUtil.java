package com.Player.web.websocket;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {
    /**
     * An id for this phone, made once and kept in the preferences, so it stays the same across
     * starts of the app.
     */
    public static String getDeviceId(Context context) {
        String id = PrefsUtil.getString(context, "device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            PrefsUtil.putString(context, "device_id", id);
        }
        return id;
    }
}
