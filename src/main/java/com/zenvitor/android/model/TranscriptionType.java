/*
 * Transcription constants, with Default at ordinal 0.
 */
package com.zenvitor.android.model;

public enum TranscriptionType {
	Default,
	ChineseIntonation,
	PinyinTranscription;
}
