/*
 * Main tabs, each holding a private index from 0 to 4.
 */
package com.zenvitor.android.model;

public enum MainTab {
	HOME(0),
	CHAT(1),
	PLAY(2),
	PALS(3),
	SETTINGS(4);

	MainTab(int index) {
		this.index = index;
	}

	private final int index;
}
