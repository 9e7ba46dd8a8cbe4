/*
 * Callback interface that receives two integers, a number and a module, in one call.
 */
package com.bradaTia.database;

public interface IntPairListener
{
	public void onPair(int number, int module);
}
