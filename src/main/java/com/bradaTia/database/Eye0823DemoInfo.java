/*
 * Serializable holder of the parameters for one device entry: ids, address, port, channel, stream,
 * vendor, credentials and a TDemoDevInfo reference. It has plain getters and setters and no logic.
 */
package com.bradaTia.database;

import com.Player.Source.TDemoDevInfo;

import java.io.Serializable;

public class Eye0823DemoInfo implements Serializable {
	/**
	 * Numeric fields start at 0 except vendor id (1009) and stream number (1). String fields start
	 * as empty strings rather than null, so they can be read before any setter runs. mf0823info
	 * starts as null until setmf0823info is called.
	 */
	public int mf0823DevChNo = 0;
	public int mf0823DevPort = 0;
	public String mf0823DevUserName = "";
	public int mf0823VendorId = 1009;
	public int mf0823DevStreamNo = 1 ;
	public String mf0823DevIp = "";

	public String mf0823DevId = "";
	public String mf0823DevUserPwd = "";
	/**
	 * The class declares Serializable, but Java serialization of a whole instance only succeeds if
	 * TDemoDevInfo can be serialized as well.
	 */
	public TDemoDevInfo mf0823info;
	public int getmf0823DevChNo() {
		return mf0823DevChNo;
	}
	public String getmf0823DevId() {
		return mf0823DevId;
	}
	public String getmf0823DevIp() {
		return mf0823DevIp;
	}
	public int getmf0823DevPort() {
		return mf0823DevPort;
	}
	public int getmf0823DevStreamNo() {
		return mf0823DevStreamNo;
	}
	public String getmf0823DevUserName() {
		return mf0823DevUserName;
	}
	public String getmf0823DevUserPwd() {
		return mf0823DevUserPwd;
	}

	public int getmf0823VendorId() {
		return mf0823VendorId;
	}
	public TDemoDevInfo getmf0823info() {
		return mf0823info;
	}
	public void setmf0823DevChNo(int mf0823DevChNo) {
		this.mf0823DevChNo = mf0823DevChNo;
	}
	public void setmf0823DevId(String mf0823DevId) {
		this.mf0823DevId = mf0823DevId;
	}
	public void setmf0823DevIp(String mf0823DevIp) {
		this.mf0823DevIp = mf0823DevIp;
	}
	public void setmf0823DevPort(int mf0823DevPort) {
		this.mf0823DevPort = mf0823DevPort;
	}
	public void setmf0823DevStreamNo(int mf0823DevStreamNo) {
		this.mf0823DevStreamNo = mf0823DevStreamNo;
	}
	public void setmf0823DevUserName(String mf0823DevUserName) {
		this.mf0823DevUserName = mf0823DevUserName;
	}
	public void setmf0823DevUserPwd(String mf0823DevUserPwd) {
		this.mf0823DevUserPwd = mf0823DevUserPwd;
	}
	public void setmf0823VendorId(int mf0823VendorId) {
		this.mf0823VendorId = mf0823VendorId;
	}
	public void setmf0823info(TDemoDevInfo mf0823info) {
		this.mf0823info = mf0823info;
	}
	
}
