/*
 * A serializable record of one recording on the device: its channel, file facts and start and end
 * time. toString renders it on one line for logs.
 */
package com.Player.Source;

import java.io.Serializable;
import java.util.Locale;

/**
 * A recording on the device as the record search lists it: start and end time in the narrow
 * Date_Time widths.
 */
public class TVideoFile implements Serializable {
    public int Channel;
    public String FileName;
    public int nFileSize;
    public int nFileType;
    public int nParam1;
    public int nParam2;
    public int iAlarmEvent;
    public int iCreateMode;
    /**
     * Year and month are shorts and day to second are bytes, matching the narrow widths of the
     * listing.
     */
    public short syear;
    public short smonth;
    public byte sday;
    public byte shour;
    public byte sminute;
    public byte ssecond;
    public short eyear;
    public short emonth;
    public byte eday;
    public byte ehour;
    public byte eminute;
    public byte esecond;

    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII, and %02d pads, so month 3 and minute 7 print as 03 and
        // 07.
        return String.format(Locale.US, "%s ch%d %04d-%02d-%02d %02d:%02d:%02d - %04d-%02d-%02d %02d:%02d:%02d size %d type %d event %d",
                FileName, Channel, syear, smonth, sday, shour, sminute, ssecond,
                eyear, emonth, eday, ehour, eminute, esecond, nFileSize, nFileType, iAlarmEvent);
    }
}
