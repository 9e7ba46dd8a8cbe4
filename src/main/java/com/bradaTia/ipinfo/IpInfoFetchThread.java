/*
 * Fetches a device's IP configuration on a worker thread and reports the result to a Handler
 * supplied by the caller. run makes one DeviceClient call with the stored host and credentials,
 * and the Handler receives either the result or a failure code.
 */
package com.bradaTia.ipinfo;

import android.os.Handler;
import android.os.Message;

import app.camera.device.DeviceClient;

import com.Player.Source.TDevIpInfo;

public class IpInfoFetchThread extends Thread {
    String tag = "";
    String host = "";
    String username ="";
    String password = "";
    DeviceClient service;
    public static final int MSG_SUCCESS = 3;
    public static final  int MSG_FAILED = 2;
    Handler handler;
    private TDevIpInfo ipInfo;

    public IpInfoFetchThread(String host,String username,String password,DeviceClient service,Handler hander)
    {
        super();
        this.host = host;
        this.username = username;
        this.password = password;
        this.service = service;
        this.handler = hander;
    }

    @Override
    public void run() {
        ipInfo = service.getWifiConfigDev(host, username, password);
        if (ipInfo != null) {
            ipInfo.toString();
            // A non-null result travels as the obj of a MSG_SUCCESS message, so the receiver must
            // cast msg.obj back to TDevIpInfo.
            handler.sendMessage(Message.obtain(handler,MSG_SUCCESS,ipInfo));
        }
        else {
            // A null result is the only failure case checked, and it sends MSG_FAILED with no
            // payload.
            handler.sendEmptyMessage(MSG_FAILED);
        }
    }
}
