package com.Player.Source;

/**
 * An alarm type a device supports. The SDK reuses one object while listing, so callers keep
 * copies.
 */
public class TDevAlarmEvent {
    public String name;

    public static TDevAlarmEvent copyOf(TDevAlarmEvent from) {
        TDevAlarmEvent copy = new TDevAlarmEvent();
        copy.name = from.name;
        return copy;
    }
}
