/*
 * A plain record of one device that the LAN search found, with no logic of its own; the fields
 * ending in _1 hold one adapter's name, MAC, IP address, netmask and gateway.
 */
package com.Player.Source;

/**
 * A device found by the LAN search.
 */
public class TSearchDev {
    public int dwVendorId;
    public String sDevName;
    public String sDevId;
    public String sDevUserName;
    public int bIfSetPwd;
    public int bIfEnableDhcp;
    public String sAdapterName_1;
    public String sAdapterMac_1;
    public String sIpaddr_1;
    public String sNetmask_1;
    public String sGateway_1;
    public int usChNum;
    public int iDevPort;
    public String sDevModel;
    public String sCloudServerAddr;
}
