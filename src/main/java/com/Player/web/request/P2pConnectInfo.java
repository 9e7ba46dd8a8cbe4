package com.Player.web.request;

/**
 * A device P2P connection details as sent to the cloud when arming.
 */
public class P2pConnectInfo {
    public String dev_id;
    public String dev_name;
    public String umid;
    public String user;
    public String passwd;
    public int channel;
}
