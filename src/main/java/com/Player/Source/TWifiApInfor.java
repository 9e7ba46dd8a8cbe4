package com.Player.Source;

/**
 * A Wi-Fi access point seen by a device: ssid its name, b, c and d its attributes, signalLevel
 * its signal strength.
 */
public class TWifiApInfor {
    public int b;
    public int c;
    public int d;
    public String ssid;
    public int signalLevel;
}
