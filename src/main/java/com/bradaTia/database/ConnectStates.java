/*
 * Integer constants for a connection's state: offline, online, or playing, numbered 0 to 2.
 */
package com.bradaTia.database;

public class ConnectStates {
	public static final int STATE_OFFLINE = 0;
	public static final int STATE_ONLINE  = 1;
	public static final int STATE_PLAYING = 2;
}
