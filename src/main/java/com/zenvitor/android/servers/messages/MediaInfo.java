/*
 * Plain mutable holder for a media item's id, size, path and name.
 */
package com.zenvitor.android.servers.messages;

public class MediaInfo {
	public int id;
	public int size;
	public String path;
	public String name;
}
