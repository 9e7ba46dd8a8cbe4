/*
 * Holds a channel's recording settings as public integers plus a weekly schedule object.
 */
package com.bradaTia.database.json;

public class Eye0823DevVideoInfo {
    public int Channel;
    public int Length;
    public int RecStatel;
    public Eye0823DevVideoScheduleInfo WeekSect;

    @Override
    public String toString() {
        return "DevVideoInfo [Channel = " + Channel +", Length=" +
                Length + ", RecStatel=" + RecStatel + ", WeekSect=" + WeekSect + "]";
    }
}
