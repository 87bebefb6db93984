/*
 * Sections of the app, each with a fixed id from 0 to 8 that getId returns.
 */
package com.zenvitor.android.model;

public enum AppSection {
	FACADE(0),
	HELLO_PAL(1),
	FACEBOOK(2),
	GOOGLE_PLUS(3),
	CONTACTS(4),
	SEARCH(5),
	PHRASE_BOOK_AUDIO(6),
	TUTORIALS(7),

	LANGUAGE_LEARNING(8);

	AppSection(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
	private final int id;
}
