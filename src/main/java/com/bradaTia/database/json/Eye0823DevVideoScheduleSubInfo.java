/*
 * Holds one recording time section: two integer switches and start and end times kept as unparsed
 * strings.
 */
package com.bradaTia.database.json;

public class Eye0823DevVideoScheduleSubInfo {
    public int OpenGeneral;
    public int OpenCheckAlarm;
    public String StartTime;
    public String EndTime;

    @Override
    public String toString() {
        return "DevVideoScheduleSubInfo [OpenGeneral = " +
                OpenGeneral +
                ", OpenCheckAlarm=" + OpenCheckAlarm + ", StartTime="+
                StartTime + ", EndTime=" + EndTime +"]";
    }
}
