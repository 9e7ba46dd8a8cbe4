/*
 * Wraps a player library TFileListNode with tree-view state (route, depth, child count, expand,
 * select, favorite) and the connection details of one device-list node. Most query methods read
 * fields of the wrapped node, so node must be non-null. The no-argument constructor leaves node
 * null until mf0823setNode or a factory sets it. The constructor and mf0823setNode store a
 * field-by-field copy instead of the caller's object. mf0823ChangeData builds a node from a web
 * DevItemInfo and parses its connection parameter string for user, password, channel and stream.
 */
package com.bradaTia.database;

import com.Player.Source.TFileListNode;
import com.Player.web.request.ConnectInfo;
import com.Player.web.response.DevItemInfo;
import app.camera.device.DeviceClient;

import java.io.Serializable;

public class Eye0823PlayNode implements Serializable
{
	public TFileListNode node = null;
	public boolean		mf0823parentIsDvr;				//所属的服务器是否是dvr类型
	private String mf0823route;						//路线
	/**
	 * -1 marks a depth not yet set through mf0823setmf0823level.
	 */
	private int mf0823level = -1; 						//记录深度,默认为-1
	private int mf0823childrenCount=0;            		//孩子节点数目
	public boolean mf0823hasLat = false;              //是否填写纬度
	public boolean mf0823hasLon  = false;             //是否填写经度
	public boolean mf0823childrenHasLatLon = false;	//子节点有经纬度则为true
	public boolean mf0823isDenfence = false;   //true启动布防，false撤防
	public boolean mf0823isSelectToPlay = false;   	//用于列表中的复选框
	public boolean mf0823isFavorite   = false;		//是否为最爱
	public boolean		mf0823isExanble		= false;						//节点是否是展开的
	public boolean mf0823isPlayAll =false;	//用于区别是否是全部播放的
	public int mf0823selectState=0;	//选中状态
	public String mf0823connecParams=null;

	public  int mf0823nodeState;				//节点的在线状态
	public String			mf0823umid="";				//UMID设备
	public int 				dev_ch_num;						//通道
	public int				dev_stream_no;						//码流
	public int 				mf0823dev_ch_no;						//通道
	public String				mf0823dev_user;						//用户
	public String				mf0823dev_passaword;						//密码
	public String mf0823ip="";
	public int mf0823port=0;

	public Eye0823PlayNode()
	{

	}

	public Eye0823PlayNode(TFileListNode node)
	{
		// Stores a copy of the caller's node, not the node itself; see mf0823DeepCopy.
		this.node = mf0823DeepCopy(node);
	}

	public int getmf0823childrenCount() {
		return mf0823childrenCount;
	}

	public void setmf0823childrenCount(int childrenCount) {
		this.mf0823childrenCount = childrenCount;
	}

	public void mf0823setNode(TFileListNode node) {
		this.node = mf0823DeepCopy(node);
	}

	public void mf0823setmf0823route(String route) {
		this.mf0823route = route;
	}

	public void mf0823setmf0823level(int level) {
		this.mf0823level = level;
	}

	public int getmf0823level() {
		return mf0823level;
	}

	public String mf0823getmf0823route() {
		return this.mf0823route;
	}

	public TFileListNode mf0823getNode() {
		return this.node;
	}

	public String mf0823getName() {
		return node.sNodeName;
	}

	public String mf0823getParentId() {
		return node.dwParentNodeId;
	}

	public String mf0823getDeviceId() {
		// Returns the connection parameter string, not the wrapped node's sDevId.
		return mf0823connecParams;
	}

	public long mf0823getLat() {
		return node.dwLatitude;
	}

	public long mf0823getLon() {
		return node.dwLongitude;
	}

	/**
	 * Only ucIfLongLat equal to 1 counts as having coordinates; any other value counts as absent.
	 */
	public boolean mf0823HasLatLon() {
		return (node.ucIfLongLat == 1);
	}

	/**
	 * iNodeType 0, 1 and 2 are checked by the directory, DVR and camera tests.
	 * mf0823CreateSimplePlayNode uses 2.
	 */
	public boolean mf0823IsDirectory() { return (node.iNodeType == 0);   }

	public boolean mf0823IsDvr() {
		return (node.iNodeType == 1);
	}

	public boolean mf0823isCamera() {
		return (node.iNodeType == 2);
	}

	public boolean getChilderHasLatLon() {
		return this.mf0823childrenHasLatLon;
	}

	/**
	 * Only ucDevState 1 counts as online. Nodes built by mf0823ChangeData always start at 1.
	 */
	public boolean mf0823isOnline() {
		return (node.ucDevState == 1);
	}

	public boolean mf0823IsAlarm() {
		return (node.ucIfArming == 1);
	}

	public boolean mf0823isPtz() {
		return (node.ucIfPtz == 1);
	}

	public boolean mf0823IsSupportPtz(DeviceClient conn) {
		// Asks the client for a node count with the argument 63. Any count above zero counts as
		// PTZ support; defence support uses 65 the same way.
		return (conn.getFileNodeCount(this.node,63) > 0 );
	}


	public boolean mf0823IsSupportDefence(DeviceClient conn) {
		return (conn.getFileNodeCount(this.node,65) > 0 );
	}

	/**
	 * Reads the same ucIfArming flag as mf0823IsAlarm.
	 */
	public boolean mf0823isDefence(){ return (node.ucIfArming == 1);  }

	public void setmf0823childrenHasLatLon(boolean childrenHasLatLon) {
		this.mf0823childrenHasLatLon = childrenHasLatLon;
	}

	/**
	 * Copies each scalar and string field, then only the first iDevPopNum entries of
	 * ucDevPopTable. The copy's table must be at least that long, or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public TFileListNode  mf0823DeepCopy(TFileListNode node) {
		TFileListNode copy = new TFileListNode();
		copy.dwNodeId = node.dwNodeId;
		copy.dwParentNodeId = node.dwParentNodeId;
		copy.iNodeType = node.iNodeType;
		copy.sDevId = node.sDevId;
		copy.sNodeName = node.sNodeName;
		copy.ucIfLongLat = node.ucIfLongLat;
		copy.dwLatitude = node.dwLatitude;
		copy.dwLongitude = node.dwLongitude;
		copy.ucDevState = node.ucDevState;
		copy.ucIfPtz = node.ucIfPtz;
		copy.iDevPopNum = node.iDevPopNum;
		copy.ucIfArming = node.ucIfArming;
		copy.usVendorId = node.usVendorId;
		copy.iConnMode = node.iConnMode;

		for (int i=0; i<node.iDevPopNum; i++)
		{
			copy.ucDevPopTable[i] = node.ucDevPopTable[i];
		}
		return copy;
	}

	public void setmf0823isSelectToPlay(boolean isSelectToPlay) {
		this.mf0823isSelectToPlay = isSelectToPlay;
	}

	public boolean ismf0823isSelectToPlay() {
		return mf0823isSelectToPlay;
	}

	/**
	 * Maps each web field onto a fresh TFileListNode. Latitude and longitude are narrowed with an
	 * int cast before they are stored.
	 */
	public static Eye0823PlayNode mf0823ChangeData(com.Player.web.response.DevItemInfo devItemInfo){
		Eye0823PlayNode node=new Eye0823PlayNode();
		TFileListNode fileListNode=new TFileListNode();
		fileListNode. dwNodeId=devItemInfo.node_id;
		fileListNode. dwParentNodeId=devItemInfo.parent_node_id;
		fileListNode. iNodeType=devItemInfo.node_type;
		fileListNode. sDevId=devItemInfo.dev_id;
		fileListNode. sNodeName=devItemInfo.node_name;
		fileListNode.iConnMode=devItemInfo. conn_mode;
		fileListNode.dwLatitude=(int)devItemInfo.latitude;
		fileListNode.dwLongitude=(int)devItemInfo.longitude;
		// State is forced to online here instead of being taken from devItemInfo.
		fileListNode.ucDevState=1;
		fileListNode.ucIfPtz=devItemInfo.is_ptz;
		fileListNode.ucIfArming=devItemInfo.is_arming;
		fileListNode.usVendorId=devItemInfo.vendor_id;
		node.node=fileListNode;
		node.mf0823connecParams	=devItemInfo.conn_params;
		fileListNode.id_type=devItemInfo.id_type;
		node.mf0823umid=devItemInfo.umid;
		node.mf0823ip=devItemInfo.ip;
		node.mf0823port=devItemInfo.port;
		// Parses conn_params into user, password, channel and stream. The channel number fills
		// both mf0823dev_ch_no and dev_ch_num.
		ConnectInfo inf= ConnectInfo.changetoConnectInfo(node.mf0823connecParams);
		node.mf0823dev_user=inf.DevUserName;
		node.mf0823dev_passaword=inf.DevUserPwd;
		node.mf0823dev_ch_no=inf.DevChNo;
		node.dev_ch_num=inf.DevChNo;
		node.dev_stream_no=inf.DevStreamNo;
		return node;
	}

	/**
	 * 创建一个简单的TFileListNode视频节点
	 */
	public static Eye0823PlayNode mf0823CreateSimplePlayNode(String sNodeName) {
		Eye0823PlayNode node = new Eye0823PlayNode();
		TFileListNode fileListNode=new TFileListNode();

		fileListNode.sNodeName = sNodeName;
		// Marks the node as a play-all entry. It carries only a name and the camera type, with no
		// device or connection data.
		node.mf0823isPlayAll = true;
		node.node = fileListNode;
		node.node.iNodeType = 2;

		return node;
	}
}
