/*
 * Contract for objects that can be told to refresh themselves.
 */
package com.zenvitor.android.lessons;

public interface Refreshable
{
	public void refresh();
}
