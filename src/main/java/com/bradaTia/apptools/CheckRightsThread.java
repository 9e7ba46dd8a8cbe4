/*
 * Runs a rights check for one device on its own thread and posts 2 to the handler when
 * NodeUtils.checkRights passes, or 3 when it does not.
 */
package com.bradaTia.apptools;

import android.content.Context;
import android.os.Handler;

import app.camera.device.DeviceClient;
import com.bradaTia.Eye0823Application;

public class CheckRightsThread extends Thread {

	Eye0823Application app;
	Handler handler;
	String deviceId;   
	String extraInfo;
	DeviceClient type;

	 
	
	public CheckRightsThread( Context context, DeviceClient type, String deviceId,String extraInfo,  Handler resultHandler) {
		super();
		this.app = (Eye0823Application) context.getApplicationContext();
		this.deviceId = deviceId;
		this.handler = resultHandler;
		this.extraInfo = extraInfo;
		this.type = type;
		 
	}
	
	
	@Override
	public void run() {

		if (NodeUtils.checkRights(type,deviceId,"1,2,3,4,5,6,7") == true) { 
			
			// These are the same codes that ConnectDeviceThread posts, so a single handler can
			// serve both threads.
			handler.sendEmptyMessage(2); 
			 
			
		} else {
			 
			
			handler.sendEmptyMessage(3);
			
		}  
	};
	
}
