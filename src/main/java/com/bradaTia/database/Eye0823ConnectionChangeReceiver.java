/*
 * Broadcast receiver that records whether the network is connected each time it is triggered, and
 * shows a long toast when it is not.
 */
package com.bradaTia.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bradaTia.apptools.AppConfig;
import com.xvappeye.android.R;

/**
 *
 * Listening network conditions broadcasting
 * 
 *
 */
public class Eye0823ConnectionChangeReceiver extends BroadcastReceiver {

	private static final String TAG = Eye0823ConnectionChangeReceiver.class.getSimpleName();
	public String account;
	public String password;
	public String address;
	public String deviceId;
	public String serverUrl;
	public boolean connected;
	public int retryCount;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The field is overwritten on every broadcast, so it holds the state from the most recent
		// one.
		connected = AppConfig.isNetworkConnected(context);
		// Nothing is shown when the network comes back; only the disconnected case gives the user
		// feedback.
		if(!connected){
			Toast.makeText(context, context.getString(R.string.your_eyechar0823network_has_disconnected), Toast.LENGTH_LONG).show();
		}
	}

	
}
