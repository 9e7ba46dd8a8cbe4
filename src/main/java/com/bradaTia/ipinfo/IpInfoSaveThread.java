/*
 * Writes a TDevIpInfo back to a device on a worker thread and reports the outcome to a Handler.
 * run passes the stored host, credentials and config to DeviceClient.setIpConfig and sends an
 * empty message either way, so the receiver learns only success or failure.
 */
package com.bradaTia.ipinfo;

import android.os.Handler;

import app.camera.device.DeviceClient;

import com.Player.Source.TDevIpInfo;

public class IpInfoSaveThread extends Thread{
    public static  final  int MSG_SAVE_OK = 0;
    public static  final  int MSG_SAVE_FAILED = 1;
    String host = "";
    String username ="";
    String password = "";
    DeviceClient service;
    Handler handler;
    TDevIpInfo ipInfo;

    public IpInfoSaveThread(DeviceClient service,String host, String username, String password, TDevIpInfo ipInfo,Handler handler) {
        super();
        this.service = service;
        this.host = host;
        this.username = username;
        this.password = password;
        this.ipInfo = ipInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        // ipInfo must not be null, since it is dereferenced here before the save.
        ipInfo.toString();
        // Any result above zero counts as success, and zero or a negative value sends
        // MSG_SAVE_FAILED.
        if (service.setIpConfig(host,username,password,ipInfo) > 0L){
            handler.sendEmptyMessage(MSG_SAVE_OK);
        }
        else {
            handler.sendEmptyMessage(MSG_SAVE_FAILED);
        }
    }
}
