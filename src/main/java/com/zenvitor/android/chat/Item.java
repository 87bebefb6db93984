package com.zenvitor.android.chat;

import com.zenvitor.android.model.ChatCellType;

import java.util.Date;

/**
 * The type parameter T is declared but used by none of these methods.
 */
public interface Item<T> {
	int getId();
	boolean isNewerThan(Item item);
	int getRank();
	void addChild(Item item);
	int getLevel();
	Date getDate();
	boolean containsId(int id);
	String getText();
	boolean hasEntry(int entryId);
	boolean isOwn();
	int getFlags();
	ChatCellType getCellType();
	boolean isActive();
	int getEntryId();
	String getSubtitle();
	String getTitle();
}
