/*
 * Describes one entry of a package scheme; factory builds such entries from the scheme's JSON
 * objects and collects them in a fresh ArrayList.
 */
package com.zenvitor.android.download;

import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One entry of a package's scheme: {"name":…,"size":…,"type":…}. Type > 0 is a directory that the
 * following files go into.
 */
public class FileInfo
{
	public static final ItemDeserializer<FileInfo> factory = new ItemDeserializer<FileInfo>() {
		@Override
		public List<FileInfo> getItems()
		{
			return new ArrayList<FileInfo>();
		}

		@Override
		public FileInfo parseItem(String key, JSONObject json)
		{
			// Missing keys fall back to org.json defaults, an empty name and 0 for size and type,
			// so an entry without a type counts as a file, not a directory.
			return new FileInfo(json.optString("name"), json.optInt("size"), json.optInt("type"));
		}
	};

	private final String name;
	private final int size;
	private final int type;

	public FileInfo(String name, int size, int type)
	{
		this.name = name;
		this.size = size;
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	public int getSize()
	{
		return size;
	}

	public int getType()
	{
		return type;
	}
}
