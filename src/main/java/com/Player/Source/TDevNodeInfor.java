/*
 * Holds the connection parameters of one device node for the camera SDK. A node is built from a
 * node's connect string through ConnectInfo's parser, and toString prints it for logs.
 */
package com.Player.Source;

import com.Player.web.request.ConnectInfo;

/**
 * Connection parameters of a device node.
 */
public class TDevNodeInfor {
    public String pAddress;
    public int devport;
    public String pDevId;
    public String pDevUser;
    public String pDevPwd;
    public int iChNo;
    public int streamtype;
    public int dwVendorId;
    public int iConnMode;

    /**
     * Reads a connect string (see ConnectInfo) into a node; connMode is kept as given.
     */
    public static TDevNodeInfor changeToTDevNodeInfor(String connParams, int connMode) {
        // A null, empty or partly malformed string still yields a node, because missing or
        // unparsable keys keep ConnectInfo's defaults, such as DevStreamNo 1 and VendorId 1009.
        ConnectInfo info = ConnectInfo.changetoConnectInfo(connParams);
        TDevNodeInfor node = new TDevNodeInfor();
        node.pAddress = info.DevIp;
        node.devport = info.DevPort;
        node.pDevId = info.DevId;
        node.pDevUser = info.DevUserName;
        node.pDevPwd = info.DevUserPwd;
        node.iChNo = info.DevChNo;
        node.streamtype = info.DevStreamNo;
        node.dwVendorId = info.VendorId;
        node.iConnMode = connMode;
        return node;
    }

    @Override
    public String toString() {
        // pDevPwd is left out, so logging a node never prints its password.
        return "TDevNodeInfor{pAddress=" + pAddress + ", devport=" + devport + ", pDevId=" + pDevId + ", pDevUser=" + pDevUser
                + ", iChNo=" + iChNo + ", streamtype=" + streamtype + ", dwVendorId=" + dwVendorId + ", iConnMode=" + iConnMode + "}";
    }
}
