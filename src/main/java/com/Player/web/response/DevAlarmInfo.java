package com.Player.web.response;

/**
 * Alarm setting of one device: is_arming 1 when alarms are pushed to this phone, alarm_types the
 * pushed alarm types as a comma list ("1,2,3").
 */
public class DevAlarmInfo {
    public String dev_id;
    public int is_arming;
    public String alarm_types;
}
