package com.bradaTia.apptools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.Player.web.response.AlarmInfo;
import com.Player.web.response.CloudFiles;
import com.Player.web.response.ResponseBatchQueryFileUrl;
import com.Player.web.response.ResponseQueryAlarm;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.AlarmEventFragment;
import com.bradaTia.Eye0823Application;
import com.bradaTia.database.Eye0823MessageInfo;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmCountLoader {
    private Eye0823Application application;
    ProgressDialog2 loadingDialog;
    public static String alarmListPath = "AlarmList.xml";

    private ArrayList<Eye0823MessageInfo> alarmMessages;
    AlarmEventFragment.CountCallback progressListener;
    RefreshCallback imagesLoadedListener;
    Context context;
    int retryCount = 0;

    public interface RefreshCallback {
        void onImagesLoaded();
    }

    public AlarmCountLoader(Context context, AlarmEventFragment.CountCallback progressListener, RefreshCallback imagesLoadedListener) {
        this.application = (Eye0823Application) context.getApplicationContext();
        this.progressListener = progressListener;
        this.imagesLoadedListener = imagesLoadedListener;
        alarmListPath = context.getApplicationInfo().dataDir + "//"+"AlarmList.xml";
        this.context = context;
    }

    @SuppressLint("HandlerLeak")
    public void queryAlarms() {
        loadingDialog = new ProgressDialog2(context);
        loadingDialog.show();
        alarmMessages = new ArrayList<Eye0823MessageInfo>();

        WebSocketManager.getInstance().queryAlarmList(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseQueryAlarm resp = (ResponseQueryAlarm) msg.obj;
                if (resp != null && resp.header != null) {
                    if (resp.header.code == 200) {
                        processAlarms(resp);
                    } else {
                    }
                }else {
                }
                if(progressListener != null) {
                    progressListener.onCountsChanged( 0, retryCount);
                }
                loadingDialog.dismiss();
                super.handleMessage(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public void fetchAlarmImageUrls(List<String> imageIds, List<Eye0823MessageInfo> messages) {
        if (imageIds.size() > 0) {
            String[] ids = imageIds.toArray(new String[0]);
            WebSocketManager.getInstance().batchQueryFileUrl(ids, 0, 1, "", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    ResponseBatchQueryFileUrl batchQueryFileUrl = (ResponseBatchQueryFileUrl) msg.obj;
                    if (batchQueryFileUrl != null && batchQueryFileUrl.header != null && batchQueryFileUrl.header.code == 200) {
                        for (CloudFiles file: batchQueryFileUrl.body.file_list) {
                            //put image url in the matching message
                            for (Eye0823MessageInfo message: messages) {
                                if (message.getmf0823link_img_id() != null && message.getmf0823link_img_id().equals(file.file_id)) {
                                    message.setmf0823alarm_small_image(file.url);
                                }
                            }
                        }
                        if (imagesLoadedListener != null) {
                            imagesLoadedListener.onImagesLoaded(); // 通知图片已加载完成
                        }
                    }
                }
            });
        }
    }

    void processAlarms(ResponseQueryAlarm resp)
    {
        //load messages successfully
        alarmMessages.clear();
        AlarmInfo[] alarms = resp.body.alarms;
        if (alarms != null) {
            for (int i = 0; i < alarms.length; i++) {

                //create a message
                Eye0823MessageInfo msg = new Eye0823MessageInfo(context, alarms[i]);

                //set up device name
                List<Eye0823PlayNode> listDevice = application.getPlayNodes();
                if (listDevice != null) {
                    for (int j = 0; j < listDevice.size(); j++)
                    {
                        Eye0823PlayNode devInfo = listDevice.get(j);
                        if (!TextUtils.isEmpty(devInfo.node.sDevId) && devInfo.node.sDevId.equals(alarms[i].dev_id)) {
                            msg.setmf0823name(devInfo.mf0823getName());
                            break;
                        }
                    }

                    msg.setmf0823link_img_id(alarms[i].link_img_id);

                    alarmMessages.add(msg);
                }
            }

            //// get thumbnail ids for fetching urls of the thumbnails
            if (alarmMessages.size() > 0 && alarms.length > 0) {
                List<String> imageIds = new ArrayList<>();
                for (AlarmInfo alarm : alarms) {
                    if (alarm.file_source_type == 1 && !TextUtils.isEmpty(alarm.link_img_id)) {
                        imageIds.add(alarm.link_img_id);
                    }
                }
                //start to query file urls to load picture from cloud
                fetchAlarmImageUrls(imageIds, alarmMessages);
            }
            //// end of fetching image urls for the thumbnails
        }

        //refresh unread messages
        List<Eye0823MessageInfo> localEvents = ConfigFileReader.loadEvents(alarmListPath);
        for (int i = 0; i < localEvents.size(); i++)
        {
            Eye0823MessageInfo localEvent = localEvents.get(i);

            for ( int j = 0; j < alarmMessages.size(); j++)
            {
                Eye0823MessageInfo curInfo = alarmMessages.get(j);
                if(localEvent.getmf0823alarmId().equals(curInfo.getmf0823alarmId()))
                {
                    curInfo.setUnread(localEvent.isUnread());
                    break;
                }
            }
        }

        if(retryCount > 0){
            retryCount = 0;
        }
        ConfigFileWriter.saveEvents(alarmListPath,alarmMessages);

        //update message notification
        if(alarmMessages.size() > 0)
        {
            application.setPendingMessages(alarmMessages);
        }else{
            ToastHelper.show(context,R.string.nodataerroeyechar0823);
        }
    }
}
