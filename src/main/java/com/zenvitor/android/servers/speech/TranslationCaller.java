/*
 * Starts speech and translation work on ExecutorPools.pool and receives the results through hooks
 * that subclasses can override. Each public request builds a TaskParams and hands it to a new
 * AsyncTask, which calls this caller's service in the background. The task then calls the matching
 * on... method, which does nothing unless a subclass overrides it.
 */
package com.zenvitor.android.servers.speech;

import com.zenvitor.android.chat.TextMessage;
import com.zenvitor.android.servers.ExecutorPools;

public abstract class TranslationCaller {
	
	public TranslationCaller(TranslationService service) {
		this.service = service;
	}
	
	/**
	 * Package-private so that the task classes can reach the service through their owner.
	 */
	final TranslationService service;
	
	/**
	 * The callback message travels with the task so that the result can be matched to it in
	 * onTranslated.
	 */
	public void translate(TextMessage callback, String speechText, String lang_from) { 
		new TranslateTask(this).executeOnExecutor(ExecutorPools.pool, new TaskParams()
		 .setCallback(callback)
		 .setText(speechText)
		 .setLanguage(lang_from));
	}
	public void onTranslated(TextMessage callback, String speechText, String lang_from, String translation) {
		
	}
	

	/**
	 * The language is stored in the text field, and SpeakTask reads it back from there as the
	 * synthesis language.
	 */
	public void speak(String speechText, String lang) { 
		new SpeakTask(this).executeOnExecutor(ExecutorPools.pool, new TaskParams()
		 .setSpeechText(speechText)
		 .setText(lang));
	}
	public void onSpeakFinished(String speechText, String lang, AudioResult audio) {
		
	}
	
	public void translateDetailed(String speechText, String lang_from, String lang_to) { 
		new TranslateDetailedTask(this).executeOnExecutor(ExecutorPools.pool, new TaskParams()
		 .setSpeechText(speechText)
		 .setText(lang_from)
		 .setLanguage(lang_to));
	}
	public void onTranslatedDetailed(String speechText, String lang_from, String lang_to, TranslationResult result) {
		
	}
}
