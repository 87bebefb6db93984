/*
 * Enum of body kinds, each tied to the integer used in tutorial JSON.
 */
package com.zenvitor.android.tutorials;

public enum BodyType
{
	NO(0),
	YES(1),
	LINK(2);

	/***************************
	 * Constructors
	 ***************************/

	BodyType(int value)
	{
		this.value = value;
	}
	
	/***************************
	 * Public members
	 ***************************/

	public final int value;

	/***************************
	 * Public methods
	 ***************************/

	static public BodyType fromValue(int i)
	{
		// Searches the constants one by one; any number other than 0, 1 or 2 throws
		// IllegalArgumentException.
		for (BodyType type : values())
		{
			if (type.value==i)
			{
				return type;
			}
		}
		throw new IllegalArgumentException("EBodyType - fromInt");
	}
}
