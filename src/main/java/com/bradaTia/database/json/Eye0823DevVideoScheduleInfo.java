/*
 * Holds one weekday number and the array of time sections recorded for that day.
 */
package com.bradaTia.database.json;

public class Eye0823DevVideoScheduleInfo {
    public int Week;
    public Eye0823DevVideoScheduleSubInfo[] Time;

    @Override
    public String toString() {
        return "DevVideoScheduleInfo [Week = " + Week
                +", Time=" + Time +"]";
    }
}
