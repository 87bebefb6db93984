package com.zenvitor.android.ui.dialogs;

import android.graphics.Color;

/**
 * Background of a dialog built by DialogBuilder.
 */
public enum ColorScheme {
	Light(Color.WHITE),
	WhiteVocabs(Color.WHITE),
	Transparent(Color.TRANSPARENT);

	final int background;

	ColorScheme(int background) {
		this.background = background;
	}
}
