package com.bradaTia.database;

import java.io.Serializable;

/**
 * A time of day, used as the start or end of an alarm window.
 */
public class TimePoint implements Serializable {
	public int hour;
	public int minute;
	public int second;
}
