/*
 * Asks the WebSocketManager singleton for the server list as soon as the screen is created. The
 * reply comes back as a ResponseGetServerList in a Handler message. A missing reply or header, a
 * code other than 200, or no server array each show the same failure toast.
 */
package com.bradaTia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.Player.web.response.ResponseGetServerList;
import com.bradaTia.database.ToastHelper;
import com.xvappeye.android.R;

/**
 * <p/>
 * 类名：ServerEye0823Mangaer
 * <p/>
 * Function: 服务器管理
 */
public class ServerEye0823Mangaer extends AppCompatActivity {


    /**
     * 获取服务器列表
     */
    private void requestServerList() {

        com.Player.web.websocket.WebSocketManager.getInstance()
                .requestServerList(new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        ResponseGetServerList response = (ResponseGetServerList) msg.obj;

                        if (response != null && response.header != null) {
                            // body is read only after the header checks pass; a 200 reply with a
                            // null srvs array is treated as a failure.
                            if (response.header.code == 200 && response.body.srvs != null) {
                                for (int i = 0; i < response.body.srvs.length; i++) {
                                }
                            } else {
                                // 报错

                                ToastHelper.show(ServerEye0823Mangaer.this, "获取服务器列表失败!");
                            }
                        } else {
                            // 消息通信失败


                            ToastHelper.show(ServerEye0823Mangaer.this, "获取服务器列表失败!");

                        }
                        super.handleMessage(msg);
                    }

                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_eye0823_lserver_manager);

        // 加载服务器列表
        requestServerList();
    }
}
