/*
 * Enum of notice kinds with integer values, which Tutorial uses to decode its type field.
 */
package com.zenvitor.android.tutorials;

public enum NoticeType
{
	NORMAL(0),
	IMPORTANT(1),
	UPDATE(2);

	/***************************
	 * Constructors
	 ***************************/

	NoticeType(int value)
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

	static public NoticeType fromValue(int i)
	{
		// Any value other than 0, 1 or 2 throws IllegalArgumentException; Tutorial passes NORMAL's
		// 0 as the default for its type.
		for (NoticeType type : values())
		{
			if (type.value==i)
			{
				return type;
			}
		}
		throw new IllegalArgumentException("EType - fromInt");
	}
}
