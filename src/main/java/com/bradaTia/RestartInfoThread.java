/*
 * Runs one device query on its own thread. It builds a JSON request, sends it through the
 * application's DeviceClient, parses the reply into an Eye0823RestartInfoRet and posts the outcome
 * to the caller's Handler. Each constructor fills only the fields for one route, but the
 * useSecondary flag decides which send call run actually makes. The handler receives what code 1
 * with the parsed object, -1 when the device reports an error, or 0 for no reply, an unparsable
 * reply or any other Result value.
 */
package com.bradaTia;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import app.camera.device.DeviceClient;
import com.bradaTia.apptools.AppHelper;
import com.bradaTia.database.json.Eye0823RestartInfoRet;

/**
 * Queries the device's restart information through a custom function call
 * and reports the result to the given handler.
 */
public class RestartInfoThread extends Thread

{
    Handler resultHandler;
    private String uid, userName, password,deviceId;
    private Context context;
    private Eye0823Application app;
    private boolean useSecondary;
    private int channel ;
    /**
     * These are used as Message what codes for resultHandler, and 1 and -1 are also compared
     * against the Result field of the parsed reply.
     */
    public final static int RESULT_SUCCESS=1;
    public final static int RESULT_EMPTY=0;
    public final static int RESULT_ERROR=-1;
    AppHelper logger ;
    /**
     * Passed only as the first argument of sendBytesWithCreate on the secondary route.
     */
    private final static int CUSTOM_FUNC_ID=1009;


    @Override
    public void run() {

        DeviceClient player= app.getPlayer();

        // The request serialises as {"Operation":11,"Request_Type":1,"Value":{"Child":1}}; key
        // order in the output depends on fastjson.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Operation",11);
        jsonObject.put("Request_Type",1);

        JSONObject value = new JSONObject();
        value.put("Child",1);
        jsonObject.put("Value",value);
        String param=jsonObject.toString();

        System.out.print("inputJson:"+param);

        if(logger!=null)
            logger.writeLine("inputJson:"+param);


        byte[] data;
        // 66051: IO type of the custom function call
        if(!useSecondary)
        {
            data = player.sendBytesNow(deviceId,userName, password,66051,param.getBytes());
        }else {
            data = player.sendBytesWithCreate(CUSTOM_FUNC_ID, uid, channel, userName, password, 66051, param.getBytes());

        }


        if(data!=null){
            // The reply is decoded with the platform default charset. trim drops leading and
            // trailing characters at or below the space code, including NUL padding, so the parser
            // sees only the text.
            String result=new String(data).trim();
            System.out.print("CallCustomFunc:"+result);

            if(logger!=null)
                logger.writeLine("CallCustomFunc:"+result);

            Eye0823RestartInfoRet retRsp = null;
            try {
                // A JSONException leaves retRsp null, so the reply is reported below as
                // RESULT_EMPTY rather than thrown.
                retRsp = JSON.parseObject(result,Eye0823RestartInfoRet.class);
            } catch (JSONException e) {
                if(logger!=null)
                    logger.writeLine("CallCustomFunc parse failed:"+e.getMessage());
            }
            // For example, a parsed Result of 1 sends what=1 with retRsp as obj, and a Result of
            // -1 sends what=-1. A Result of 2 or 0, or a null retRsp, sends what=0.
            if(retRsp!=null &&retRsp.Result==RESULT_SUCCESS){
                resultHandler.sendMessage(Message.obtain(resultHandler,RESULT_SUCCESS,retRsp));
            }
            else if(retRsp!=null &&retRsp.Result==RESULT_ERROR){
                resultHandler.sendEmptyMessage(RESULT_ERROR);
            }else{
                resultHandler.sendEmptyMessage(RESULT_EMPTY);
            }


        }else{
            resultHandler.sendEmptyMessage(RESULT_EMPTY);
        }
        // No Runnable was passed to the Thread constructor, so this call adds no work.
        super.run();

    }
    public   RestartInfoThread(){

    }


    public RestartInfoThread(Context context,boolean useSecondary,String deviceId, String userName, String password, Handler callback){
        this.context=context;
        this.deviceId=deviceId;
        this.userName=userName;
        this.password=password;
        this.useSecondary=useSecondary;
        this.resultHandler=callback;
        // The application object must be an Eye0823Application, or this cast throws
        // ClassCastException.
        this.app=(Eye0823Application)context.getApplicationContext();
        logger=app.getAppHelper();
    }

    public RestartInfoThread(Context context,boolean useSecondary,String uid, int channel, String userName, String password, Handler callback){
        this.context=context;
        this.uid=uid;
        this.channel=channel;
        this.userName=userName;
        this.password=password;
        this.useSecondary=useSecondary;
        this.resultHandler=callback;
        this.app=(Eye0823Application)context.getApplicationContext();
        logger=app.getAppHelper();
    }
}
