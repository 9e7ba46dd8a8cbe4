package com.Player.Source;

/**
 * A channel of a device as its list query returns it. The SDK reuses one object while listing, so
 * callers keep copies.
 */
public class TDevChannelInfo {
    public String name;

    public static TDevChannelInfo copyOf(TDevChannelInfo from) {
        TDevChannelInfo copy = new TDevChannelInfo();
        copy.name = from.name;
        return copy;
    }
}
