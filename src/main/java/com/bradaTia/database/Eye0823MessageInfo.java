/*
 * Models one alarm or system message shown to the user. It is filled from one of three sources: a
 * pushed TAlarmPushInfor, a web AlarmInfo, or a TSystemMsg. A factory builds a fixed sample entry.
 * For the two alarm sources, the display text is not taken from the source; mf0823toMessage turns
 * the numeric alarm type into a localized string from resources. The Context passed to a
 * constructor is used only for that lookup and is not stored, so instances stay plain data.
 */
package com.bradaTia.database;

import android.content.Context;

import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TSystemMsg;
import com.Player.web.response.AlarmInfo;
import com.xvappeye.android.R;

import java.io.Serializable;

/**
 * 
 * Alarm information
 * 
 */
public class Eye0823MessageInfo  implements Serializable{
	/**
	 * Fields are package-private, so other classes in this package may read and write them
	 * directly, not only through the accessors.
	 */
	String mf0823deviceId;
	String mf0823name;

	/**
	 * Event codes from 10 up that mf0823toMessage compares against. Codes 1 to 5 are matched as
	 * bare literals there instead.
	 */
	public static final int mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_CROSS_LINE = 10;
	public static final int mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_INTRUSION = 11; 	//INVASION
	public static final int mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_IN = 12;       		//Enter the region
	public static final int mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_OUT = 13;      		//Leave the area
	public static final int mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_OBJECT_FORGET = 14;    //Left behind
	public static final int mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_OBJECT_PICKUP = 15;    //Picked up
	public static final int mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_FACE_RECOGNITITION = 17;    //Face recognition
	public static final int mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_PERSON_ALERT = 30;   //Person alert




	/**
	 * Every field except the message is fixed sample data, so each call returns the same device,
	 * time and alarm id.
	 */
	public static Eye0823MessageInfo mf0823createMessageInfo(String mf0823message) {
		Eye0823MessageInfo messageInfo = new Eye0823MessageInfo();
		messageInfo.mf0823state = 1;
		messageInfo.mf0823name = "device1";
		messageInfo.mf0823deviceId = "1023";
		messageInfo.mf0823message = mf0823message;
		messageInfo.mf0823type = 2;
		messageInfo.mf0823time = "2014-04-05 12:30";
		messageInfo.mf0823alarmId = "123";
		return messageInfo;
	}
	
	/**
	 * Stays 0 unless a constructor or setter assigns it. The TSystemMsg constructor never sets it.
	 */
	int mf0823state;
	/**
	 * Despite its name, it returns the device id; setId writes the same field.
	 */
	public String getId() {
		return mf0823deviceId;
	}
	public int getmf0823state() {
		return mf0823state;
	}
	int mf0823type;
	String mf0823time;
	String mf0823message;
	String mf0823title;
	String mf0823alarmId;
	String mf0823link_img_id;
	/**
	 * New entries start unread; only setUnread changes this.
	 */
	boolean unread=true;
	String mf0823alarm_small_image;
	String mf0823alarm_big_image;
	
	/**
	 * Checks the type in a fixed order and returns the first matching string. For example, 11
	 * returns the area-intrusion text and 2 returns the motion text. Any type that is not listed,
	 * such as 6, 16 or 99, falls through to the final else and gets the people text, so an unknown
	 * code never yields null.
	 */
	public String mf0823toMessage(Context context, int alarm_type) {

		if(alarm_type == 3) {
			return context.getString(R.string.alarminfo_eyechar0823video_cover);
		}else if(alarm_type == 1) {
			return context.getString(R.string.alarminfo_eyechar0823equipment);
		}else if(alarm_type == 4) {
			return context.getString(R.string.alarminfo_eyechar0823video_lose);
		}else if(alarm_type == 5) {
			return context.getString(R.string.alarminfo_eyechar0823probe);
		}else if(alarm_type == mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_CROSS_LINE) {
			return context.getString(R.string.alarminfo_eyechar0823cross_line);
		}else if(alarm_type == mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_INTRUSION) {
			return context.getString(R.string.alarminfo_eyechar0823area_intrusion);
		}else if(alarm_type == mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_IN) {
			return context.getString(R.string.alarminfo_eyechar0823area_in);
		}else if(alarm_type == mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_AREA_OUT) {
			return context.getString(R.string.alarminfo_eyechar0823area_out);
		}else if(alarm_type == mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_OBJECT_FORGET) {
			return context.getString(R.string.alarminfo_eyechar0823object_forget);
		}else if(alarm_type == mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_OBJECT_PICKUP) {
			return context.getString(R.string.alarminfo_eyechar0823object_pickup);
		}else if(alarm_type == mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_FACE_RECOGNITITION) {
			return context.getString(R.string.alarminfo_eyechar0823object_face_recoginition);
		}else if(alarm_type == mf0823NPC_D_MON_CSD_ALARM_EVENT_SMART_IPC_PERSON_ALERT) {
			return context.getString(R.string.alarminfo_eyechar0823object_person_alert);
		}else if(alarm_type == 2) {
			return context.getString(R.string.alarminfo_eyechar0823move);
		}else {
			return context.getString(R.string.alarminfo_eyechar0823people);
		}
	}

	
	
	
	public Eye0823MessageInfo(){
		
	}
	
	/**
	 * Sets the type before calling mf0823toMessage, because that call reads the type field to pick
	 * the text.
	 */
	public Eye0823MessageInfo(Context context, TAlarmPushInfor alarmPushInfor){
		this.mf0823type = alarmPushInfor.iAlarmType;
		this.mf0823state = alarmPushInfor.iAlarmState;
		this.mf0823name = alarmPushInfor.sDevName;
		this.mf0823deviceId = alarmPushInfor.sDevId;
		this.mf0823message = mf0823toMessage(context, this.mf0823type);
		this.mf0823type = alarmPushInfor.iAlarmType;
		this.mf0823time = alarmPushInfor.tAlarmTime;
		this.mf0823alarmId = alarmPushInfor.sAlarmRecordId;
	}
	
	/**
	 * The only source that supplies image references. The other constructors leave both image
	 * fields null.
	 */
	public Eye0823MessageInfo(Context context, AlarmInfo alarmInfo){
		this.mf0823type = alarmInfo.alarm_event;
		this.mf0823state = alarmInfo.alarm_state;
		this.mf0823name = alarmInfo.dev_name;
		this.mf0823deviceId = alarmInfo.dev_id;
		this.mf0823message = mf0823toMessage(context, this.mf0823type);
		this.mf0823time = alarmInfo.alarm_time;
		this.mf0823alarmId = alarmInfo.alarm_id;
		this.mf0823alarm_small_image = alarmInfo.alarm_small_img;
		this.mf0823alarm_big_image = alarmInfo.alarm_big_img;
	}
	
	/**
	 * The message text is taken as sent, not looked up by type. The device id, name and state stay
	 * unset, and type is forced to 1.
	 */
	public Eye0823MessageInfo(TSystemMsg systemMsg) {
		this.mf0823type = 1; //system message
		this.mf0823message = systemMsg.message;
		this.mf0823alarmId = systemMsg.id;
		this.mf0823time = systemMsg.time;
		this.mf0823title = systemMsg.title;
	}
	public boolean isUnread() {
		return this.unread;
	}

	public String getmf0823alarmId() {
		return mf0823alarmId;
	}

	public String getmf0823alarm_big_image() {
		return mf0823alarm_big_image;
	}

	public String getmf0823alarm_small_image() {
		return mf0823alarm_small_image;
	}

	public String getmf0823link_img_id() {
		return mf0823link_img_id;
	}

	public String getmf0823message() {
		return mf0823message;
	}

	public String getmf0823name() {
		return mf0823name;
	}

	public String getmf0823time() {
		return mf0823time;
	}

	public String getmf0823title() {
		return mf0823title;
	}

	public int getmf0823type() {
		return mf0823type;
	}
	public void setId(String id) {
		this.mf0823deviceId = id;
	}
	public void setUnread(boolean unread) {
		this.unread = unread;
	}
	public void setmf0823alarmId(String mf0823alarmId) {
		this.mf0823alarmId = mf0823alarmId;
	}

	public void setmf0823alarm_big_image(String mf0823alarm_big_image) {
		this.mf0823alarm_big_image = mf0823alarm_big_image;
	}

	public void setmf0823alarm_small_image(String mf0823alarm_small_image) {
		this.mf0823alarm_small_image = mf0823alarm_small_image;
	}

	public void setmf0823link_img_id(String mf0823link_img_id) {
		this.mf0823link_img_id = mf0823link_img_id;
	}

	public void setmf0823message(String mf0823message) {
		this.mf0823message = mf0823message;
	}

	public void setmf0823name(String mf0823name) {
		this.mf0823name = mf0823name;
	}

	public void setmf0823state(int mf0823state) {
		this.mf0823state = mf0823state;
	}

	public void setmf0823time(String mf0823time) {
		this.mf0823time = mf0823time;
	}

	public void setmf0823title(String mf0823title) {
		this.mf0823title = mf0823title;
	}

	public void setmf0823type(int mf0823type) {
		this.mf0823type = mf0823type;
	}



	
	
}
