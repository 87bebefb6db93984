/*
 * Defines the synthesis and translation calls that TranslationCaller's tasks run. prepareText is a
 * hook that by default returns its input unchanged.
 */
package com.zenvitor.android.servers.speech;

public abstract class TranslationService {
	
	abstract public AudioResult synthesize(String speechText, String lang); 
	
	abstract public String translate(String speechText, String lang_from, String lang_to);
	
	public String prepareText(String text) {
		return text;
	}
	
	abstract public TranslationResult translateWithResult(String speechText, String lang_from, String lang_to);
}
