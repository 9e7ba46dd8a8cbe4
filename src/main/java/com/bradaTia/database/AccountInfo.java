package com.bradaTia.database;

/**
 * The account the app is signed in with; local mode is the sign-in without a cloud account.
 */
public class AccountInfo {
	private String server;
	private String userId;
	private String userName;
	private String deviceUuid;
	private String password;
	private int port;
	private boolean localMode;

	public AccountInfo(String server, String userId, String userName, String deviceUuid, int port, boolean localMode) {
		this.server = server;
		this.userId = userId;
		this.userName = userName;
		this.deviceUuid = deviceUuid;
		this.port = port;
		this.localMode = localMode;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isLocalMode() {
		return localMode;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
