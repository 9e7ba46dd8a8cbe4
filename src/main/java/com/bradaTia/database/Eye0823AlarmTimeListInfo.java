/*
 * Pairs a list of alarm time windows with a seven-slot weeks array of int flags, and provides a
 * factory that builds a default schedule from the two presets in the alarm time window class.
 */
package com.bradaTia.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Eye0823AlarmTimeListInfo implements Serializable{
	public   List<Eye0823AlarmTimeInfo> timeList =  new ArrayList<Eye0823AlarmTimeInfo>();
	/**
	 * Slots start at 0; the factory marks a slot by setting it to 1.
	 */
	public   int[] weeks = new int[7];
	
	/**
	 * Each of the two loop passes adds both presets, so timeList ends with four entries: morning,
	 * afternoon, morning, afternoon. The loop marks slots 0 and 1, and the two lines after it mark
	 * slots 2 and 3, giving weeks = {1,1,1,1,0,0,0}.
	 */
	public static Eye0823AlarmTimeListInfo createAlarmTimeListInfo() {
		Eye0823AlarmTimeListInfo alarmTimeListInfo = new Eye0823AlarmTimeListInfo();
		for (int i = 0; i < 2; i++ ) {
			alarmTimeListInfo.timeList.add(Eye0823AlarmTimeInfo.mf0823createAlarmTimeInfo1());
			alarmTimeListInfo.timeList.add(Eye0823AlarmTimeInfo.mf0823createAlarmTimeInfo2());
			alarmTimeListInfo.weeks[i] = 1;
		}
		alarmTimeListInfo.weeks[2] = 1;
		alarmTimeListInfo.weeks[3] = 1;
		return alarmTimeListInfo;
	}
	public Eye0823AlarmTimeListInfo() {
	}
	
	/**
	 * Keeps the given list and array themselves, not copies, so the caller and this object share
	 * them.
	 */
	public Eye0823AlarmTimeListInfo(List<Eye0823AlarmTimeInfo> timeList, int[] weeks) {
		this.timeList = timeList;
		this.weeks = weeks;
	}
	public List<Eye0823AlarmTimeInfo> getTimeList() {
		return timeList;
	}

	public int[] getWeeks() {
		return weeks;
	}

	public void setTimeList(List<Eye0823AlarmTimeInfo> timeList) {
		this.timeList = timeList;
	}

	public void setWeeks(int[] weeks) {
		this.weeks = weeks;
	}

}
