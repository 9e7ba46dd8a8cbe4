/*
 * Holds one alarm time window as a start and an end TimePoint, with two factory methods that fill
 * in preset windows; the list type in this package builds its default schedule from those two
 * presets.
 */
package com.bradaTia.database;

import java.io.Serializable;

public class Eye0823AlarmTimeInfo implements Serializable {
	/**
	 * Both points are created with the object, so the factories can write hour, minute and second
	 * straight into them without a null check.
	 */
	public TimePoint startTime = new TimePoint();
	public TimePoint endTime =  new TimePoint();

	/**
	 * Builds the morning preset: 9:00:00 to 12:30:00.
	 */
	public static Eye0823AlarmTimeInfo mf0823createAlarmTimeInfo1() {
		
		Eye0823AlarmTimeInfo alarmTimeInfo = new Eye0823AlarmTimeInfo();
		alarmTimeInfo.startTime.hour = 9;
		alarmTimeInfo.startTime.minute = 0;
		alarmTimeInfo.startTime.second = 0;
		alarmTimeInfo.endTime.hour = 12;
		alarmTimeInfo.endTime.minute = 30;
		alarmTimeInfo.endTime.second = 0;
		return alarmTimeInfo;
		}
		
		/**
		 * Builds the afternoon preset: 14:00:00 to 18:00:00.
		 */
		public static Eye0823AlarmTimeInfo mf0823createAlarmTimeInfo2() {
		
		Eye0823AlarmTimeInfo alarmTimeInfo = new Eye0823AlarmTimeInfo();
		alarmTimeInfo.startTime.hour = 14;
		alarmTimeInfo.startTime.minute = 0;
		alarmTimeInfo.startTime.second = 0;
		alarmTimeInfo.endTime.hour = 18;
		alarmTimeInfo.endTime.minute = 0;
		alarmTimeInfo.endTime.second = 0;
		return alarmTimeInfo;
	}
	public TimePoint getEndTime() {
		return endTime;
	}

	public TimePoint getStartTime() {
		return startTime;
	}

	/**
	 * Replaces the reference to the TimePoint object rather than copying its values, so later
	 * changes to the passed object show up here.
	 */
	public void setEndTime(TimePoint endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(TimePoint startTime) {
		this.startTime = startTime;
	}

	

}
