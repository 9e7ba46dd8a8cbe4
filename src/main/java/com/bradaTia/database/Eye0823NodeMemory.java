/*
 * Serializable wrapper around a list of Eye0823PlayNode, with a toString that prints the list, or
 * "null" when it has not been set.
 */
package com.bradaTia.database;

import java.io.Serializable;
import java.util.List;

public class Eye0823NodeMemory implements Serializable {
	public List<Eye0823PlayNode> mf0823nodeList;

	@Override
	public String toString() {
		return "NodeMemory [List<PlayNode> =" + mf0823nodeList+"]";
	}
	
}
