package com.zenvitor.android.servers.speech;

/**
 * Detailed translation result. In SpeechResponse getTranslatedText may be null, while the others default to
 * "".
 */
public interface TranslationResult {
	public String getTranslatedText();
	public String getTranslit();
	public String getFileName(); 
}
