/*
 * View modes NORMAL with code 0 and GAME with code 1.
 */
package com.zenvitor.android.model;

public enum ViewMode
{
	NORMAL(0),
	GAME(1);

	ViewMode(int value)
	{
		this.code = value;
	}

	public final int code;
}
