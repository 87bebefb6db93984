/*
 * Any type that exposes a title string through getTitle.
 */
package com.zenvitor.android.chat;

public interface Titled
{
	public String getTitle();
}
