package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push SDK's PushManager (the SDK is not served): keeps the user's privacy
 * choice and, once the user has agreed, gives this install a client id, made once and kept.
 */
public class PushManager {
	private static final String PREFS = "push_standin";
	private static final String AGREED_KEY = "privacy_agreed";
	private static final String CLIENT_ID_KEY = "client_id";
	private static final PushManager INSTANCE = new PushManager();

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

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
