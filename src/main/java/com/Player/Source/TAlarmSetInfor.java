package com.Player.Source;

/**
 * Arming state of a device: bIfSetAlarm 1 = armed; sAlarmTypeTable lists the armed alarm types,
 * comma separated.
 */
public class TAlarmSetInfor {
    public int bIfSetAlarm;
    public String sAlarmTypeTable;
}
