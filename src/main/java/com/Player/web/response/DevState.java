package com.Player.web.response;

/**
 * Online state of one device by its UMID: 1 online, 0 offline.
 */
public class DevState {
    public String dev_id;
    public int state;
}
