/*
 * Question kinds whose toString gives the ordinal as text, so QUIZ prints "4".
 */
package com.zenvitor.android.model;

public enum QuestionType {
	NONE,
	CHOICE,
	PINYIN,
	CHINESE_INTONATION,
	QUIZ;
	
	@Override
	public String toString() {
		return String.valueOf(ordinal());
	}
}
