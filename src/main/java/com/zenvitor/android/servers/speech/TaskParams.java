/*
 * Carries the inputs and outputs of one background task between TranslationCaller and its
 * AsyncTasks. The same fields hold different things for each task. For speaking, speechText is the
 * text and text is the language. For detailed translation, text is the source language and
 * language the target. For plain translation, callback, text and language are set. Each task fills
 * in one result field: translation, audio or detailed.
 */
package com.zenvitor.android.servers.speech;

import com.zenvitor.android.chat.TextMessage;

class TaskParams {
	
	private TextMessage callback;
	
	private String speechText;
	private String text;
	private String language;
	
	private String translation;
	private AudioResult audio;
	private TranslationResult detailed;
	
	public TextMessage getCallback() {
		return callback;
	}
	
	public TaskParams setCallback(TextMessage callback) {
		this.callback = callback;
		return this;
	}
	
	public TaskParams setAudio(AudioResult audio) {
		this.audio = audio;
		return this;
	}
	
	public TaskParams setSpeechText(String speechText) {
		this.speechText = speechText;
		return this;
	}
	
	/**
	 * Unlike the other setters, this one returns nothing, so it cannot be chained.
	 */
	public void setDetailed(TranslationResult detailed) {
		this.detailed = detailed;
	}
	
	public TaskParams setText(String text) {
		this.text = text;
		return this;
	}
	
	public String getSpeechText() {
		return speechText;
	}
	
	public TaskParams setLanguage(String language) {
		this.language = language;
		return this;
	}
	
	public String getText() {
		return text;
	}
	
	public TaskParams setTranslation(String translation) {
		this.translation = translation;
		return this;
	}
	
	public String getLanguage() {
		return language;
	}
	
	public String getTranslation() {
		return translation;
	}
	
	public AudioResult getAudio() {
		return audio;
	}
	
	public TranslationResult getDetailed() {
		return detailed;
	}
	
}
