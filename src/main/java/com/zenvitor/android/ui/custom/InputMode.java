/*
 * Chooses which field of ControlHudVoicePlay, text or comment, takes focus when the input toggle
 * is clicked.
 */
package com.zenvitor.android.ui.custom;

enum InputMode {
	TEXT,
	COMMENT
}
