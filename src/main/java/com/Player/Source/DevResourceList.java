package com.Player.Source;

import java.util.List;

/**
 * Channels, record types and alarm types of one device.
 */
public class DevResourceList {
    public List<TDevChannelInfo> channels;
    public List<TDevRecordType> recordTypes;
    public List<TDevAlarmEvent> alarmEvents;
}
