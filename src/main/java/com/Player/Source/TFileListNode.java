package com.Player.Source;

import java.io.Serializable;

/**
 * A node of the device tree: a folder or a device with its state.
 */
public class TFileListNode implements Serializable {
    public String dwNodeId;
    public String dwParentNodeId;
    public int iNodeType;
    public String sNodeName;
    public String sDevId;
    public int id_type;
    public int iConnMode;
    public int usVendorId;
    public int ucDevState;
    public int ucIfArming;
    public int ucIfPtz;
    public int ucIfLongLat;
    public int dwLongitude;
    public int dwLatitude;
    public int iDevPopNum;
    public byte[] ucDevPopTable = new byte[64];
}
