package com.Player.Source;

/**
 * Wi-Fi settings of a device: d the SSID, e the password, f the mode (0), c and o switches (1 =
 * on).
 */
public class TDevWifiInfor {
    public int c;
    public String d;
    public String e;
    public int f;
    public int o;
}
