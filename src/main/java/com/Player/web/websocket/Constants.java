package com.Player.web.websocket;

/**
 * Identity of this app towards the cloud service and the state shared by its clients.
 */
public class Constants {
    public static final String APP_ID = "eye0823";
    public static final String APP_KEY = "eye0823-app-key";
    public static final String APP_SECRET = "eye0823-app-secret";

    /**
     * Scheme put before every cloud address; switched to https when Option.useHttps is set.
     */
    public static String urlPrefix = "http://";

    public static ServerSession serverSession = new ServerSession();
}
