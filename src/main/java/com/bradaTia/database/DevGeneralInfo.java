/*
 * Plain holder for a device's general settings: a system time string plus integer codes for date
 * format, date separator, time format, language, video type and whileFull, all printed by
 * toString.
 */
package com.bradaTia.database;

public class DevGeneralInfo {
	public  String sysTime;
	public int dateFormat;
	public int dateSeparator;
	public int timeFormat;
	public int languageChoose;
	public int videoType;
	public int whileFull;
	@Override
	public String toString() {
		return "DevGeneralInfo [sys_Time = "+sysTime
				+", date_Format=" + dateFormat
				+ ", date_Separator=" + dateSeparator + 
				", time_Format="+timeFormat+ 
				", language_Choose=" +languageChoose + 
				", video_Type="+videoType +
				", while_Full=" +whileFull+
				"]" ;
	}
	
	
	
}
