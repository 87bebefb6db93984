/*
 * Holds the outcome of speech synthesis: either a local audio file or a URL to fetch it from, with
 * type telling which one applies. Instances come from fromFile, fromUrl or the shared EMPTY value.
 * EMPTY has type 0, so both isFile and isUrl are false for it.
 */
package com.zenvitor.android.servers.speech;

import java.io.File;

public class AudioResult {
	
	private AudioResult(File file, int type) {
		this.file = file;
		this.type = type;
		this.language = null;
		this.url = null;
	}
	
	private AudioResult(String url, String lang, int type) {
		this.url = url;
		this.language = lang;
		this.type = type;
	}
	
	/**
	 * EMPTY goes through the URL constructor with all nulls, so its file, url and language are all
	 * null.
	 */
	public final static AudioResult EMPTY = new AudioResult(null, null, 0);
	
	public final int type;
	public static final int TYPE_FILE = 1;
	public static final int TYPE_URL = 2;
	
	private File file;
	/**
	 * Only the private URL constructor sets this, and fromUrl passes null, so it is null on every
	 * instance the factories create.
	 */
	public final String language;
	public final String url; 
	
	public static AudioResult fromUrl(String url) {
		return new AudioResult(url, null, TYPE_URL);
	}
	
	public static AudioResult fromFile(File file) {
		return new AudioResult(file, TYPE_FILE);
	}
	
	public boolean isFile() {
		return type == TYPE_FILE;
	}
	
	public boolean isUrl() {
		return type == TYPE_URL;
	}
	
	public File getFile() {
		return file;
	}
}
