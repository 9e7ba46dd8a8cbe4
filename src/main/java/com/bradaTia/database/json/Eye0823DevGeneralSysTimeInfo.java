package com.bradaTia.database.json;

/**
 * The device clock inside its general settings.
 */
public class Eye0823DevGeneralSysTimeInfo {
    public int Year;
    public int Month;
    public int Day;
    public int Hour;
    public int Minute;
    public int Second;
}
