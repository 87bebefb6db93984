/*
 * Describes a file to handle: a path, an index, an optional title and subtitle, and a ModeType
 * that defaults to DEFAULT. The title and subtitle setters return this for chaining.
 */
package com.zenvitor.android.help_classes.imaging;

import android.text.TextUtils;

import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.servers.messages.ModeType;

import java.io.File;

public class FileRequest extends BaseTarget {
	private String path;
	private File file;
	private String title;
	private String subtitle;
	public int index;
	
	public FileRequest(ModeType target, String path, int index) {
		super(target);
		this.path = path;
		this.index = index;
	}
	
	public FileRequest(String path, int index) {
		this(ModeType.DEFAULT, path, index);
	}
	
	public FileRequest setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public FileRequest setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}
	
	/**
	 * The File is built on first call and cached; path is only assigned in the constructor, so the
	 * cached object stays valid.
	 */
	public File getFile() {
		if(file == null)
			file = new File(path);
		return file;
	}
	
	/**
	 * Null and empty both count as no path; check this before getFile, since new File(null)
	 * throws.
	 */
	public boolean hasPath() {
		return !TextUtils.isEmpty(path);
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public boolean hasTitle() {
		return !StringUtils.isEmpty(getTitle());
	}
	
	public boolean hasSubtitle() {
		return !StringUtils.isEmpty(getSubtitle());
	}
}
