/*
 * Posts message 8 to the given handler from a new thread and does nothing else; the
 * MotionEye0823Detect argument is not stored.
 */
package com.bradaTia.apptools;

import android.os.Handler;

import app.camera.device.DeviceClient;
import com.bradaTia.MotionEye0823Detect;

public class EventSendThread extends Thread   {

	Handler handler;
	String nodeType;
	DeviceClient type;
	String deviceId;
	public EventSendThread(MotionEye0823Detect context, Handler resultHandler) {
		super(); 
		handler = resultHandler;
		
	}
	
	@Override  
	public void run() {
		
		handler.sendEmptyMessage(8);
		super.run();
	}
}
