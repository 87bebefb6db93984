package com.zenvitor.android.servers.speech;

/**
 * Detailed translation result. In SpeechResponse getText3 may be null, while the others default to
 * "".
 */
public interface TranslationResult {
	public String getText3();
	public String getTranslit();
	public String getFileName(); 
}
