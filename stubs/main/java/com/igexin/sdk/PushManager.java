package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push SDK's PushManager (the SDK is not served): keeps the user's privacy
 * choice and, once the user has agreed, gives this install a client id, made once and kept.
 * A message the push service delivers to that client id reaches the app as a broadcast with the
 * action "com.igexin.sdk.PUSH_MESSAGE" and the message text in the extra "payload".
 */
public class PushManager {
	private static final String ACTION_MESSAGE = "com.igexin.sdk.PUSH_MESSAGE";
	private static final String PREFS = "push_standin";
	private static final String AGREED_KEY = "privacy_agreed";
	private static final String CLIENT_ID_KEY = "client_id";
	private static final PushManager INSTANCE = new PushManager();
	private Context context;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void setPrivacyPolicyStrategy(Context context, boolean agreed) {
		prefs(context).edit().putBoolean(AGREED_KEY, agreed).apply();
	}

	/** The client id, or null while the user has not agreed to the privacy policy. */
	public String getClientid(Context context) {
		SharedPreferences prefs = prefs(context);
		if (!prefs.getBoolean(AGREED_KEY, false)) {
			return null;
		}
		String id = prefs.getString(CLIENT_ID_KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(CLIENT_ID_KEY, id).apply();
		}
		return id;
	}

	/** The push service hands over a message for a client id; it reaches the app when it is this install's. */
	public void deliver(String clientId, String payload) {
		if (context != null && clientId != null && clientId.equals(getClientid(context))) {
			context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName()).putExtra("payload", payload));
		}
	}

	private SharedPreferences prefs(Context context) {
		this.context = context.getApplicationContext();
		return this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
