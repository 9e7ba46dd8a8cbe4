package com.Player.Source;

/**
 * An alarm pushed by the alarm server.
 */
public class TAlarmPushInfor {
    public int iAlarmState;
    public int iAlarmType;
    public String sAlarmRecordId;
    public String sDevId;
    public String sDevName;
    public String tAlarmTime;
}
