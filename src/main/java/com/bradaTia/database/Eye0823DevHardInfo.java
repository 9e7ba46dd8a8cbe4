/*
 * Serializable holder of device hardware and version details as public fields, with a toString for
 * logging that prints each field in declaration order.
 */
package com.bradaTia.database;

import java.io.Serializable;

public class Eye0823DevHardInfo implements Serializable {
	public String Dev_Type;
	public String Dev_Serial;
	public String Dev_Model;
	public String P2P_Version;
	public int Channel_Num;
	public String SYS_Version;
	public int Cloud_State;
	public int Cloud_Fail;
	public String SYS_Build;
	public String Dev_Name;
	/**
	 * Sys_Version and SYS_Version are separate fields, as are P2p_Version and P2P_Version; each is
	 * stored and printed on its own.
	 */
	public String Sys_Version;
	public String Extern_Version;
	public String Publish_Date;
	public int HDChannel_num;
	public int IPChannel_num;
	public String P2p_Version;
	public String P2p_Serial;
	
	/**
	 * String fields are wrapped in single quotes and numbers are printed bare, so an unset string
	 * shows as 'null'.
	 */
	@Override
	public String toString() {
		return "DevHardInfo{" +
				"Dev_Type='" + Dev_Type + '\'' +
				", Dev_Serial='" + Dev_Serial + '\'' +
				", Dev_Model='" + Dev_Model + '\'' +
				", P2P_Version='" + P2P_Version + '\'' +
				", Channel_Num=" + Channel_Num +
				", SYS_Version='" + SYS_Version + '\'' +
				", Cloud_State=" + Cloud_State +
				", Cloud_Fail=" + Cloud_Fail +
				", SYS_Build='" + SYS_Build + '\'' +
				", Dev_Name='" + Dev_Name + '\'' +
				", Sys_Version='" + Sys_Version + '\'' +
				", Extern_Version='" + Extern_Version + '\'' +
				", Publish_Date='" + Publish_Date + '\'' +
				", HDChannel_num=" + HDChannel_num +
				", IPChannel_num=" + IPChannel_num +
				", P2p_Version='" + P2p_Version + '\'' +
				", P2p_Serial='" + P2p_Serial + '\'' +
				'}';
	}
}
