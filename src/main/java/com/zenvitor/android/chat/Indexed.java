/*
 * Items that report a type and accept a position index.
 */
package com.zenvitor.android.chat;

public interface Indexed
{
	void setIndex(int index);
	int getType();
}
