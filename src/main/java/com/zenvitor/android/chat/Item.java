package com.zenvitor.android.chat;

import com.zenvitor.android.model.ChatCellType;

import java.util.Date;

/**
 * A row of the chat list: a message, or an entry (date line, new-messages line) placed among the
 * messages. The type parameter T is declared but used by none of these methods.
 */
public interface Item<T> {
	/**
	 * The message's number in the chat, which orders and pages the rows; entries give -10.
	 */
	int getKind();
	/**
	 * The message's id.
	 */
	int getSequence();
	/**
	 * The highest id among the message and the records added to it.
	 */
	int getCount();
	Date getDate();
	String getOwnerName();
	/**
	 * Identifies the row among updates.
	 */
	String getMessageKey();
	ChatCellType getCellType();
	boolean isMessage();
	/**
	 * The message type bits (PermissionFlags) that chose the row's class.
	 */
	int getFlags();
	/**
	 * True when this row belongs before the other one.
	 */
	boolean isBefore(Item item);
	void copyFrom(Item item);
	boolean containsSequence(int id);
	/**
	 * True when the message type equals flags.
	 */
	boolean hasFlag(int flags);
	/**
	 * The group the message was stored in (pictures of one group page together); entries give -1.
	 */
	int getGroupId();
}
