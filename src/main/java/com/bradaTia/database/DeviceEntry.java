/*
 * Mutable record of one device entry: name, type, address, port and user, with plain getters and
 * setters for each.
 */
package com.bradaTia.database;

public class DeviceEntry {
	int type;
	/**
	 * Address and name start as empty strings, not null. User stays null unless a constructor or
	 * setUser fills it.
	 */
	String address = "";
	int port;
	String user;
	String name = "";
	
	public DeviceEntry(String aName, int aType, String aID, int aPort, String aUser) {
		name   = aName;
		type = aType;
		address = aID;
		port = aPort;
		user = aUser;
		
	}

	/**
	 * This short form leaves address empty, port at 0 and user null.
	 */
	public DeviceEntry(String aName, int aType) {
		name   = aName;
		type = aType;
		
	}

	public String getName() {
		return name;
	}
	
	public int getPort() {
		return port;
	}

	public int getType() {
		return type;
	}
	public String getAddress() {
		return address;
	}
	
	public String getUser() {
		return user;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setUser(String user) {
		this.user = user;
	}
}
