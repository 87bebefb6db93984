package com.zenvitor.android.servers.messages;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.chat.BitmapLoadListener;
import com.zenvitor.android.chat.CountryInfo;

import java.util.Date;
import java.util.List;

/**
 * Apart from compareByDate, the only methods that are not getters are the ones that add and remove
 * bitmap-load observers.
 */
public interface ChatItem {
	Date getDate();
	int getPosition();
	boolean isPinned();
	AuthorizeBase getAuthor();
	ChatRoom getStatus();
	String getUniqueKey();
	CharSequence getDisplayText();
	String getTitle();
	BitmapDrawable getThumbnail();
	String getSubtitle();
	String getTimeLabel();
	int compareByDate(ChatItem other);
	void addObserver(BitmapLoadListener observer);
	void removeObserver(BitmapLoadListener observer);
	List<CountryInfo> getAttachments();
    boolean isOutgoing();
    boolean isDeleted();
}
