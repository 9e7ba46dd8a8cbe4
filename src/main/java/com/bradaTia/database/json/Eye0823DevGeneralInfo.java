/*
 * Holds a device's general settings as public integer fields plus a nested system-time object.
 */
package com.bradaTia.database.json;

public class Eye0823DevGeneralInfo {
    public int DateFormat;
    public int Language;
    public int Separator;
    public int TimeFormat;
    public int VideoFormat;
    public int Harddisk;
    public int BootWizard;
    public Eye0823DevGeneralSysTimeInfo SystemTime;

    @Override
    public String toString() {
        // The labels printed here differ from the field names, for example date_Format for
        // DateFormat, so log text will not match field names.
        return "DevGeneralInfo [sys_Time = "+ SystemTime + ", date_Format=" +
                DateFormat + ", date_Separator=" + Separator + ", time_Format=" + TimeFormat + ", " +
                "language_Choose=" + Language + ", video_Type=" + VideoFormat + ", while_Full=" + Harddisk
                + ",Startup_Wizard=" + BootWizard + "]";
    }
}
