package com.bradaTia.apptools;

/**
 * Settings of the running app: the cloud server, the signed-in account and this install's ids.
 */
public class AppConfig2 {
	public static final String PREFS_NAME = "app_settings";
	public static final String configFileName = "config.xml";
	public static final String appId = "YOUR_APP_ID";
	public static final String clientKey = "YOUR_CLIENT_KEY";
	public static final boolean openMessageCenterFirst = false;

	/** The saved login: server, username, password, devUUID and remember, as written at login. */
	public static String configFilePath;
	public static String serverHost;
	/** Payment server of the best-server reply, as "ip:port". */
	public static String payServer;
	public static String vendorId;
	public static String username;
	public static String password;
	public static boolean remember;
	public static String userId;
	public static String deviceUuid;
	public static String versionName;
}
