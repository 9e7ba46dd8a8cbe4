/*
 * Changes the alarm state of one device over the WebSocketManager singleton, to state 2 by
 * default, and on success clears the armed flag in the application's cached play nodes. disarm
 * installs the connection details built from playNode. It then calls setAlarmState with mode, the
 * session id, a shorter channel-type list than arming uses, and the device id. The caller may call
 * setMode before disarm. The reply Handler posts 0 for code 200 and 1 otherwise.
 */
package com.bradaTia.apptools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.Player.Source.TDevNodeInfor;
import com.Player.web.request.P2pConnectInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.Eye0823Application;
import com.bradaTia.database.Eye0823PlayNode;

import java.util.List;

public class DisarmDeviceTask {

	Handler handler;
	Eye0823Application app;  
	String deviceId;  
	/**
	 * Passed straight to setAlarmState as the alarm state; defaults to 2 and can be changed with setMode
	 * before disarm.
	 */
	int mode = 2;
	String sessionId;
	Eye0823PlayNode playNode;
	public DisarmDeviceTask(Context context, String deviceId, String sessionId,Eye0823PlayNode playNode, Handler resultHandler) {
		super();
		this.app = (Eye0823Application) context.getApplicationContext();
		this.deviceId = deviceId;
		this.handler = resultHandler;  
		this.sessionId = sessionId;
		this.playNode = playNode;
	}
	 

	public int getMode() {
		return mode;
	}
	/**
	 * Produces the same result as ArmDeviceTask.buildConnectInfo: an empty P2pConnectInfo unless
	 * playNode parses into node info.
	 */
	public P2pConnectInfo buildConnectInfo(  
			WebSocketManager client, Eye0823PlayNode playNode) {

		P2pConnectInfo p2pConnectInfo = new P2pConnectInfo();

		if (playNode != null) {		 
			 
				TDevNodeInfor nodeInfo = TDevNodeInfor.changeToTDevNodeInfor(playNode.mf0823getDeviceId(), playNode.node.iConnMode);

				if (nodeInfo != null) {

					p2pConnectInfo = new P2pConnectInfo();

					p2pConnectInfo.umid = nodeInfo.pDevId;
					p2pConnectInfo.user = nodeInfo.pDevUser;
					p2pConnectInfo.passwd = nodeInfo.pDevPwd;
					p2pConnectInfo.dev_name = playNode.mf0823getName();
					
					p2pConnectInfo.dev_id  = client.getNodeDevId(playNode.node.dwNodeId, nodeInfo.pDevId, nodeInfo.iChNo);
					p2pConnectInfo.channel = nodeInfo.iChNo;
				}
			 
		}

		return p2pConnectInfo;
	}

	/**
	 * Returns this so the call can be chained, as in setMode(m).disarm().
	 */
	public DisarmDeviceTask setMode(int mode) {
		this.mode = mode;  
		return this;
	}

	@SuppressLint("HandlerLeak")
	public void disarm() {
		
		int[] chType = { 1, 2, 3, 4, 5 };

		String ids[] = { deviceId };
		WebSocketManager client = WebSocketManager.getInstance();
		client.setP2pConnectInfos(new P2pConnectInfo[]{buildConnectInfo(client, playNode)});
		
		client.setAlarmState(mode,sessionId,chType,   
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						ResponseCommon res = (ResponseCommon) msg.obj;

						// A null response is failure, and only code 200 counts as success.
						if (res != null && res.header.code == 200) {
							
							List<Eye0823PlayNode> nodes = app.getPlayNodes();
							for(int i=0;i<nodes.size();i++)
							{
								Eye0823PlayNode node = nodes.get(i);
								if(deviceId.equals(nodes.get(i).node.sDevId))
								{
									// Every successful reply sets ucIfArming to 0, whatever mode
									// was sent.
									node.node.ucIfArming = 0;
								}																									
							}						
							
							
							
							handler.sendEmptyMessage(0); 
						} else {
							 
							handler.sendEmptyMessage(1);
						}
					}
				}, ids);
		
	}
	
	 
}
