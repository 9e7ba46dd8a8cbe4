package com.bradaTia.apptools;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: switching it on, the current connection and the networks around.
 */
public class Eye0823WifiAdmin {
	private final WifiManager wifiManager;

	public Eye0823WifiAdmin(Activity activity) {
		wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** True while Wi-Fi is switched on. */
	public boolean checkNetWorkState() {
		return wifiManager.isWifiEnabled();
	}

	public boolean OpenWifi() {
		return wifiManager.isWifiEnabled() || wifiManager.setWifiEnabled(true);
	}

	public int getWifiState() {
		return wifiManager.getWifiState();
	}

	public WifiInfo getConnectInfo() {
		return wifiManager.getConnectionInfo();
	}

	/** SSID of the connected network, without the quotes Android puts around it. */
	public String getSSID() {
		WifiInfo info = wifiManager.getConnectionInfo();
		return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
	}

	/** Starts a scan; the networks found come later through getScanResultList. */
	public void getScanResult() {
		wifiManager.startScan();
	}

	public List<ScanResult> getScanResultList() {
		wifiManager.startScan();
		List<ScanResult> results = wifiManager.getScanResults();
		return results == null ? new ArrayList<ScanResult>() : results;
	}
}
