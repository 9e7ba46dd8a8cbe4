/*
 * Builds a request signature. t holds the creation time in milliseconds as text and is set before
 * the constructor body, which signs that same t into k together with account, token, device id,
 * type, version and app credentials.
 */
package com.Player.web.websocket;

import android.content.Context;

import java.io.Serializable;

public class Rextra implements Serializable {
    public String t = String.valueOf(System.currentTimeMillis());
    public String k;
    public Rextra(Context context, int type, int version, String account, String token) {
        this.k = SignUtil.sign(account, Constants.APP_ID, DeviceUtil.getDeviceId(context), token, Constants.APP_KEY, Constants.APP_SECRET, String.valueOf(type), this.t, String.valueOf(version));
    }
}
