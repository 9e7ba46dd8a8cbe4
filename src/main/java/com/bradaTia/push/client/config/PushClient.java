package com.bradaTia.push.client.config;

/**
 * The push client id of this phone, as registered with the cloud at login.
 */
public class PushClient {
	public static String clientToken;
}
