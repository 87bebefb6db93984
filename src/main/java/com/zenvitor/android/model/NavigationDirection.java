/*
 * Navigation directions with offset 0 for Forward and 1 for Backward.
 */
package com.zenvitor.android.model;

public enum NavigationDirection
{
	Forward(0),
	Backward(1);

	NavigationDirection(int offset)
	{
		this.offset = offset;
	}

	public final int offset;
}
