/*
 * Builds the parameters for one device registration, sends them through the WebSocketManager
 * singleton, and turns the server's reply into one message on the caller's handler. The first
 * constructor sets mode 0 and carries a password, from which addDevice derives the connection
 * type. The second sets mode 1 and carries a host, a port and an explicit connection type. Callers
 * construct the task and then call addDevice, and the result arrives asynchronously on
 * resultHandler.
 */
package com.bradaTia.apptools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.camera.device.DeviceClient;
import app.camera.device.ResultCode;
import com.Player.Source.TFileListNode;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.WebSocketManager;

/**
 * Registers one device with the server through WebSocketManager and reports RESULT_OK or RESULT_FAILED
 * to resultHandler.
 */
public class AddDeviceTask {
	 
     
	//0,password type;1,Address type
	int mode = 0;
	final static public int RESULT_OK = 0;
	final static public int RESULT_FAILED = 1;
	final static public int RESULT_OTHER = 10;
	
	Context context;
	int deviceType;
	int channel;
	String userId;
	String password;
	WebSocketManager p2pClient;
	Handler resultHandler;
	int port;
	int connType;
	String host;
	String deviceName;
	String extraInfo;
	TFileListNode node;
	boolean useLocalMode;
	
	public AddDeviceTask(Context context,  boolean useLocalMode,TFileListNode node, Handler resultHandler
			, String userId, String password,  int channel, String extraInfo, String deviceName,int deviceType) {
		super();  
		this.useLocalMode = useLocalMode;
		this.node = node;
		this.deviceType = deviceType;
		this.channel = channel;
		this.resultHandler = resultHandler;
		this.userId = userId;
		this.password = password;
		this.deviceName = deviceName;
		this.extraInfo = extraInfo;
		this.mode = 0;
		this.context = context;
		 
		 
		  
		
	}
	
	public AddDeviceTask(Context context, boolean useLocalMode,TFileListNode node, Handler resultHandler
			, String userId, String host, String port,int connType,
			 int channel, String extraInfo,String deviceName,int deviceType) {
		super();   
		this.useLocalMode = useLocalMode;
		this.node = node;
		this.deviceType = deviceType;
		this.channel = channel;
		this.resultHandler = resultHandler;
		this.userId = userId;
		this.host = host;
		// Integer.parseInt throws NumberFormatException here for a null or non-numeric port, so
		// construction fails before addDevice can run.
		this.port = Integer.parseInt(port);
		this.connType = connType;
		this.deviceName = deviceName;
		this.extraInfo = extraInfo;
		this.mode = 1;
		this.context = context;
		  
		
	}

	// 16-character ids and ids starting with "xm" use the XM connection type
	int resolveConnType(String password1){
		int connType = 0;
		if(password1.length()==16)
		{
			connType = ResultCode.VENDOR_XM;
		}
		else
		{
			// substring(0, 2) throws for an id shorter than two characters, and a null id throws
			// at length(); addDevice catches either and sends RESULT_FAILED. Example: "xm12" gives
			// VENDOR_XM, "ab12" gives VENDOR_DEFAULT.
			String password2 = password1.substring(0, 2);
			
			// Matches only the first two characters and only three casings; "XM" falls through to
			// VENDOR_DEFAULT.
			if((password2.contains("xm")||(password2.contains("Xm"))||(password2.contains("xM"))))
			{
				connType = ResultCode.VENDOR_XM;
			}
			else
			{
				connType = ResultCode.VENDOR_DEFAULT;
			}
			
		}
		
		return connType;
	}
	
	public void addDevice() {
		// Maps the flag to the value sent to the server: true gives 2, false gives 1.
		int localMode = useLocalMode ? 2: 1;
		int connType = 0 ,sourceType = 0;
		
		if(this.mode == 0)
		{
			// Only password mode sets sourceType to 2, and address mode keeps 0. Address mode
			// sends a null password, while password mode sends a null host and port 0.
			sourceType = 2;
			try {
				connType = resolveConnType(password);
			} catch (Exception e) {
				e.printStackTrace();
				resultHandler.sendEmptyMessage(RESULT_FAILED);
				return;
			}			
		}
		else
		{
			connType = this.connType;
		}
		// Without a node, the device path is sent as an empty string.
		String devicePath = ""; 
		if(node!=null)
		{
			devicePath = node.dwNodeId;
		}
		
	
		
		// channel fills two adjacent argument positions. The reply Handler is created on the
		// thread that calls addDevice, so that thread must have a Looper or the constructor
		// throws.
		WebSocketManager.getInstance().addDevice(userId, devicePath, localMode, sourceType, connType, password, host,
				port, extraInfo, deviceName, channel, channel, deviceType, 0, 0,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						
						ResponseCommon res = (ResponseCommon) msg.obj ; 
 
						// A missing response or header counts as failure, and so does any header
						// code other than 200.
						if(res!=null&&res.header!=null)
						{
							if(res.header.code == 200)
							{
								resultHandler.sendEmptyMessage(RESULT_OK);
							}
							else
							{
								resultHandler.sendEmptyMessage(RESULT_FAILED);
							}
						}
						else
						{
							resultHandler.sendEmptyMessage(RESULT_FAILED);
						}
						
						super.handleMessage(msg);
					}
				});

	}
	
}
