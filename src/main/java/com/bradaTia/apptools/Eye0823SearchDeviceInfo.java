/*
 * Holds one LAN search hit as public fields that the constructor sets from its arguments in the
 * same order. The class is Serializable, so the whole object can be put in an Intent extra.
 */
package com.bradaTia.apptools;

import java.io.Serializable;

/**
 * A device found by the LAN search, kept by the app so its address, name and password can be
 * changed from the search screens.
 */
public class Eye0823SearchDeviceInfo implements Serializable {
	public int mf0823dwVendorId;
	public String mf0823sDevName;
	public String mf0823sDevId;
	public String mf0823sDevUserName;
	public int mf0823bIfSetPwd;
	public int mf0823bIfEnableDhcp;
	public String mf0823sAdapterName_1;
	public String mf0823sAdapterMac_1;
	public String mf0823sIpaddr_1;
	public String mf0823sNetmask_1;
	public String mf0823sGateway_1;
	public int mf0823usChNum;
	public int mf0823iDevPort;
	public String mf0823sDevModel;

	/**
	 * Each argument is stored as given, with no checks, so null strings stay null.
	 */
	public Eye0823SearchDeviceInfo(int vendorId, String devName, String devId, String devUserName, int ifSetPwd,
			int ifEnableDhcp, String adapterName, String adapterMac, String ipaddr, String netmask, String gateway,
			int chNum, int devPort, String devModel) {
		mf0823dwVendorId = vendorId;
		mf0823sDevName = devName;
		mf0823sDevId = devId;
		mf0823sDevUserName = devUserName;
		mf0823bIfSetPwd = ifSetPwd;
		mf0823bIfEnableDhcp = ifEnableDhcp;
		mf0823sAdapterName_1 = adapterName;
		mf0823sAdapterMac_1 = adapterMac;
		mf0823sIpaddr_1 = ipaddr;
		mf0823sNetmask_1 = netmask;
		mf0823sGateway_1 = gateway;
		mf0823usChNum = chNum;
		mf0823iDevPort = devPort;
		mf0823sDevModel = devModel;
	}

	/**
	 * Only the id, name and IP have getters; every other field is read directly.
	 */
	public String getmf0823sDevId() {
		return mf0823sDevId;
	}

	public String getmf0823sDevName() {
		return mf0823sDevName;
	}

	public String getmf0823sIpaddr_1() {
		return mf0823sIpaddr_1;
	}
}
