/*
 * Connects to one camera on a background thread. When connectCamera returns 1, the client is
 * stored as the application's player and 2 is posted; any other return value posts 3.
 */
package com.bradaTia.apptools;

import android.content.Context;
import android.os.Handler;

import app.camera.device.DeviceClient;
import com.bradaTia.Eye0823Application;

public class ConnectDeviceThread extends Thread {

	Eye0823Application app;
	Handler handler;
	String deviceId;   
	DeviceClient type;

	
	public ConnectDeviceThread( Context context, DeviceClient type,String deviceId,  Handler resultHandler) {
		super();
		this.app = (Eye0823Application) context.getApplicationContext();
		this.deviceId = deviceId;
		this.handler = resultHandler;
		this.type = type;

	}
	
	
	@Override
	public void run() {

		if (type.connectCamera(deviceId) == 1) {
			
			 
			// The player is stored before the message is sent, so it is already set when the
			// handler receives 2.
			app.setPlayer(type);
			
			
			handler.sendEmptyMessage(2); 
			
		} else {
			 
			
			handler.sendEmptyMessage(3);
			
		}  
	};
	
}
