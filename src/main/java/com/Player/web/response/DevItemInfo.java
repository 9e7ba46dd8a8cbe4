package com.Player.web.response;

/**
 * One node of a user's device tree. node_type: 0 folder, 1 DVR, 2 camera; conn_params is the
 * device's connect string ("DevIp=...,DevPort=...,DevId=...,DevUserName=...,DevUserPwd=...,
 * DevChNo=...,DevStreamNo=...,VendorId=..."); a top-level node has an empty parent_node_id.
 */
public class DevItemInfo {
    public String node_id;
    public String parent_node_id;
    public int node_type;
    public String dev_id;
    public String node_name;
    public int conn_mode;
    public double latitude;
    public double longitude;
    public int is_ptz;
    public int is_arming;
    public int vendor_id;
    public String conn_params;
    public int id_type;
    public String umid;
    public String ip;
    public int port;
}
