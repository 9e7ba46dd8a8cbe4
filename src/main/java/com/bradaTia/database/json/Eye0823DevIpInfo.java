/*
 * Holds a device's network settings as public fields: address strings, a DHCP flag and port and
 * MTU integers.
 */
package com.bradaTia.database.json;

public class Eye0823DevIpInfo {
    public String Net_Mac;
    public int Net_DHCP;
    public String Net_IPAddr;
    public String Net_Netmask;
    public String Net_Gateway;
    public String Net_PreferredDNS;
    public String Net_SpareDNS;
    public int Net_TCPPort;
    public int Net_HTTPPort;
    public int Net_ClientPort;
    public int Net_MTU;

    @Override
    public String toString() {
        // The printed labels change some names, such as Net_MainDNS for Net_PreferredDNS and
        // Net_TcpPort for Net_TCPPort.
        return "DevIpInfo [Net_Mac=" + Net_Mac + ", Net_DHCP=" +
                Net_DHCP + ", Net_IPAddr=" + Net_IPAddr + ", Net_Netmask=" + Net_Netmask + ", " +
                "Net_Gateway=" + Net_Gateway + ", Net_MainDNS=" + Net_PreferredDNS + ", " +
                "Net_SpareDNS=" + Net_SpareDNS + ", Net_TcpPort=" + Net_TCPPort + ", Net_HttpPort=" +
                Net_HTTPPort + ", Net_ClientPort=" + Net_ClientPort + ", Net_Mtu=" + Net_MTU + "]";
    }
}
