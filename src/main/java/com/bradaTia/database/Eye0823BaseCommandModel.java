/*
 * Base for command models: subclasses get a JSON form of all their own fields from Gson through
 * toString, and those bytes through toBytes.
 */
package com.bradaTia.database;

import com.google.gson.Gson;

import java.io.Serializable;

public class Eye0823BaseCommandModel implements Serializable {
	/**
	 * String.getBytes() with no argument encodes with the platform default charset.
	 */
	public byte[] toBytes() {
		return this.toString().getBytes();
	}
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
