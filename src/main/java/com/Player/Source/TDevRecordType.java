package com.Player.Source;

/**
 * A record type a device supports. The SDK reuses one object while listing, so callers keep
 * copies.
 */
public class TDevRecordType {
    public String name;

    public static TDevRecordType copyOf(TDevRecordType from) {
        TDevRecordType copy = new TDevRecordType();
        copy.name = from.name;
        return copy;
    }
}
