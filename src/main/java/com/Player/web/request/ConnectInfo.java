package com.Player.web.request;

/**
 * The connect string of a device node (conn_params) read into its fields. Defaults as in
 * Eye0823DemoInfo.
 */
public class ConnectInfo {
    public String DevIp = "";
    public int DevPort = 0;
    public String DevId = "";
    public String DevUserName = "";
    public String DevUserPwd = "";
    public int DevChNo = 0;
    public int DevStreamNo = 1;
    public int VendorId = 1009;

    /**
     * Parses a connect string, a comma separated list of key=value pairs such as
     * "DevIp=,DevPort=0,DevId=abc,DevUserName=admin,DevUserPwd=,DevChNo=0,DevStreamNo=1,VendorId=1009".
     * Unknown keys are skipped; a missing key or a number that does not parse keeps its default, so a
     * null or empty string gives the defaults.
     */
    public static ConnectInfo changetoConnectInfo(String connParams) {
        ConnectInfo info = new ConnectInfo();
        if (connParams == null) {
            return info;
        }
        for (String pair : connParams.split(",")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if ("DevIp".equals(key)) {
                info.DevIp = value;
            } else if ("DevPort".equals(key)) {
                info.DevPort = toInt(value, info.DevPort);
            } else if ("DevId".equals(key)) {
                info.DevId = value;
            } else if ("DevUserName".equals(key)) {
                info.DevUserName = value;
            } else if ("DevUserPwd".equals(key)) {
                info.DevUserPwd = value;
            } else if ("DevChNo".equals(key)) {
                info.DevChNo = toInt(value, info.DevChNo);
            } else if ("DevStreamNo".equals(key)) {
                info.DevStreamNo = toInt(value, info.DevStreamNo);
            } else if ("VendorId".equals(key)) {
                info.VendorId = toInt(value, info.VendorId);
            }
        }
        return info;
    }

    private static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public String toString() {
        return "DevIp=" + DevIp + ",DevPort=" + DevPort + ",DevId=" + DevId + ",DevUserName=" + DevUserName
                + ",DevChNo=" + DevChNo + ",DevStreamNo=" + DevStreamNo + ",VendorId=" + VendorId;
    }
}
