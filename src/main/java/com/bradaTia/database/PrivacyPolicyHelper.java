/*
 * Builds the privacy notice each time it is asked, putting the app's label at the front of a fixed
 * English text.
 */
package com.bradaTia.database;

import android.app.Activity;

/**
 * Gives the privacy text the user must agree to before the app starts its services.
 */
public class PrivacyPolicyHelper {
	/**
	 * The activity is kept only to reach the application info and the package manager.
	 */
	private final Activity activity;

	public PrivacyPolicyHelper(Activity activity) {
		this.activity = activity;
	}

	public String getPolicyContent() {
		// loadLabel reads the label through the package manager; concatenating it with a String
		// calls toString, so any styling of the label is lost.
		CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
		return appName + " keeps your account, your device list and your settings to connect you to"
				+ " your cameras, and uses the camera, microphone, storage and Wi-Fi for scanning codes,"
				+ " talking to devices, saving pictures and setting up devices. Push messages for device"
				+ " alarms are sent through a push service. Please read and agree to the privacy policy"
				+ " to go on.";
	}
}
