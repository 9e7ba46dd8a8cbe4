package com.Player.Source;

import com.Player.web.response.DevAlarmInfo;

/**
 * Arming state of a device: bIfSetAlarm 1 = armed; sAlarmTypeTable lists the armed alarm types,
 * comma separated.
 */
public class TAlarmSetInfor {
    public int bIfSetAlarm;
    public String sAlarmTypeTable;

    /** The arming state as the cloud reports it. */
    public static TAlarmSetInfor toTAlarmSetInfor(DevAlarmInfo info) {
        TAlarmSetInfor setInfo = new TAlarmSetInfor();
        setInfo.bIfSetAlarm = info.is_arming;
        setInfo.sAlarmTypeTable = info.alarm_types;
        return setInfo;
    }
}
