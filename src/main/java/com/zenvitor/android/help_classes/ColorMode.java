/*
 * Picks the palette row: value is the pixel row that ColorPairPicker reads.
 */
package com.zenvitor.android.help_classes;

enum ColorMode {
	Dark(0),
	Light(1);
	
	public final int value;
	ColorMode(int value) {
		this.value = value;
	}
}
