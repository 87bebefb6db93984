/*
 * Closed set of two entry types, DEFAULT (-10) and HEADER (-11); the private constructor allows no
 * others.
 */
package com.zenvitor.android.chat;

public class ItemType
{
	public static final ItemType DEFAULT = new ItemType(-10);
	public static final ItemType HEADER = new ItemType(-11);
	private final int value;
	
	private ItemType(int value) { this.value = value; }

	public int getValue()
	{
		return value;
	}
}
