/*
 * Directory named by a parent and a child name that is created on first use.
 */
package com.zenvitor.android.authorize;

import java.io.File;

public class CacheFolder {
	private final File parent;
	private final String name;
	private File folder;

	public CacheFolder(File folder, String name){
		this.parent = folder;
		this.name = name;
	}

	public CacheFolder(String strFolder, String name){
		this(new File(strFolder), name);
	}

	/**
	 * The File is built and created once, and later calls return the cached object without
	 * checking that it still exists.
	 */
	public File getFolder(){
		if (folder == null){
			folder = new File(parent, name);
			if (!folder.exists())
				folder.mkdirs();
		}
		return folder;
	}

	public boolean deleteFolder()
	{
		// Uses File.delete, which removes only a file or an empty directory, and leaves the cached
		// File set.
		return new File(parent, name).delete();
	}
}
