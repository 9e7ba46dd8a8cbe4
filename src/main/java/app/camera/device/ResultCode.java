package app.camera.device;

/**
 * Codes shared by the device layer.
 */
public class ResultCode {
    /** Vendor ids passed when a camera is created: ids of 16 characters or starting with "xm" are XM devices. */
    public static final int VENDOR_DEFAULT = 1009;
    public static final int VENDOR_XM = 1010;
    /** Protocol of a record download, by the same rule. */
    public static final int DEFAULT_PROTOCOL = VENDOR_DEFAULT;
    public static final int XM_PROTOCOL = VENDOR_XM;

    /** States of the P2P client (GetClientState). */
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_LOGGED_IN = 2;

    public static final String SDK_VERSION = "1.0.0";
}
