package com.bradaTia.helper.alarm.prefs;

import android.content.Context;

import com.bradaTia.apptools.AppPrefs;
import com.bradaTia.database.StoragePaths;
import com.bradaTia.database.json.Eye0823AlertOption;

/**
 * Where the alarm alert options (do-not-disturb, voice) are kept.
 */
public class AlertOptionStore {
	public static final String ALERT_OPTION_KEY = StoragePaths.rootPath + "alertOption.dat";
	public static final String ALERT_VOICE_KEY = "ALERT_VOICE";

	/** Makes the voice choice readable from the app's settings. */
	public static void applyAlertOption(Context context, Eye0823AlertOption option) {
		AppPrefs.putSharedBoolean(context, ALERT_VOICE_KEY, option.ckVioce == 1);
	}
}
