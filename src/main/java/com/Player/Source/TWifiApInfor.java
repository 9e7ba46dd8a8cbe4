package com.Player.Source;

/**
 * A Wi-Fi access point seen by a device: a the SSID, b, c and d its attributes, e its signal
 * strength; ssid and signalLevel as the list adapter reads them.
 */
public class TWifiApInfor {
    public String a;
    public int b;
    public int c;
    public int d;
    public int e;
    public String ssid;
    public int signalLevel;
}
