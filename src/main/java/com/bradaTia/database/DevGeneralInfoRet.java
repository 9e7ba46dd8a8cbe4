/*
 * Wraps a DevGeneralInfo payload with the operation, request type and result codes of the reply it
 * came in.
 */
package com.bradaTia.database;

public class DevGeneralInfoRet {
	public int operation;
	public int requestType;
	public int result;

	public DevGeneralInfo value;

	@Override
	public String toString() {
		return "DevCodeInfoRet [Operation=" + operation + ", Request_Type=" + requestType
				+ ", Result=" + result + ", Value=" + value + "]";
	}
}
