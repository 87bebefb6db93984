package com.zenvitor.android.model;

/**
 * Ordinals follow declaration order, so inserting a constant shifts all later ordinals.
 */
public enum SearchField {
	NONE,
	WORD, 	//искать в словах
	TITLE,	//искать в заголовке
	AUDIO	//искать лишь там, где есть аудио
}
