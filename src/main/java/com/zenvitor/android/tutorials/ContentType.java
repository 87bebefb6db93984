/*
 * Enum that tells sections from tutorials; each constant stores an integer value that stays
 * private to the enum.
 */
package com.zenvitor.android.tutorials;

public enum ContentType
{
	SECTION(0),
	TUTORIAL(1);

	/***************************
	 * Constructors
	 ***************************/

	private ContentType(int value)
	{
		this._value = value;
	}

	/***************************
	 * Private members
	 ***************************/

	@SuppressWarnings("unused")
	private final int _value;
}
