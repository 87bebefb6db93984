package com.zenvitor.android.download;

/**
 * A TQueue row (QueueTable): install status, product JSON, scheme JSON, title, length, files done,
 * bytes done, time stamp and the raw package header.
 */
public interface ItemInfo
{
	int getId();
	void setCount(int id);
	int getCount();
	String getPath();
	String getMimeType();
	String getToken();
	int getState();
	int getParentId();
	int getKind();
	long getModified();
	byte[] getHash();
}
