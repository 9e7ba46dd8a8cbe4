/*
 * Arms one device over the WebSocketManager singleton and copies the new state into the
 * application's cached play nodes. arm first installs the connection details of playNode through
 * buildConnectInfo. It then calls setAlarmState with state 1, the session id, a fixed list of
 * channel types and the device id. The reply goes to a Handler created in arm: on code 200 it
 * marks every matching cached node as armed and sends 0 to the caller's handler, and otherwise it
 * sends 1.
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

public class ArmDeviceTask {

	Handler handler;
	Eye0823Application app;  
	String deviceId;  
	String sessionId;
	Eye0823PlayNode playNode;
	public ArmDeviceTask(Context context, String deviceId, String sessionId,Eye0823PlayNode playNode, Handler resultHandler) {
		super();
		this.app = (Eye0823Application) context.getApplicationContext();
		this.deviceId = deviceId;
		this.handler = resultHandler;  
		this.sessionId = sessionId;
		this.playNode = playNode;
	}
	 
	
	/**
	 * Returns an empty P2pConnectInfo when playNode is null or its node info cannot be parsed, so
	 * setP2pConnectInfos still gets one entry.
	 */
	public P2pConnectInfo buildConnectInfo(  
			WebSocketManager client, Eye0823PlayNode playNode) {

		P2pConnectInfo p2pConnectInfo = new P2pConnectInfo();

		if (playNode != null) {		 
			 
				// The node's device id and connection mode are parsed into a TDevNodeInfor, and a
				// null result leaves the empty P2pConnectInfo in place.
				TDevNodeInfor nodeInfo = TDevNodeInfor.changeToTDevNodeInfor(playNode.mf0823getDeviceId(), playNode.node.iConnMode);

				if (nodeInfo != null) {

					p2pConnectInfo = new P2pConnectInfo();

					p2pConnectInfo.umid = nodeInfo.pDevId;
					p2pConnectInfo.user = nodeInfo.pDevUser;
					p2pConnectInfo.passwd = nodeInfo.pDevPwd;
					p2pConnectInfo.dev_name = playNode.mf0823getName();
					
					// dev_id is looked up from the client using the node id, the parsed device id
					// and the channel number.
					p2pConnectInfo.dev_id  = client.getNodeDevId(playNode.node.dwNodeId, nodeInfo.pDevId, nodeInfo.iChNo);
					p2pConnectInfo.channel = nodeInfo.iChNo;
				}
			 
		}

		return p2pConnectInfo;
	}
	@SuppressLint("HandlerLeak")
	public void arm() {
		
		int[] chType = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17, 30 };

		String ids[] = { deviceId };
		WebSocketManager client = WebSocketManager.getInstance();
		client.setP2pConnectInfos(new P2pConnectInfo[]{buildConnectInfo(client, playNode)});
		
		client.setAlarmState(1, sessionId,chType,  
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						ResponseCommon res = (ResponseCommon) msg.obj;

						// Only code 200 counts as success, and a null response sends 1.
						if (res != null && res.header.code == 200) {
							
							
							List<Eye0823PlayNode> nodes = app.getPlayNodes();
							for(int i=0;i<nodes.size();i++)
							{
								Eye0823PlayNode node = nodes.get(i);
								// Nodes are matched on sDevId against the task's deviceId, so
								// every cached node that carries that id is marked armed, not just
								// the first.
								if(deviceId.equals(nodes.get(i).node.sDevId))
								{
									node.node.ucIfArming = 1;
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
