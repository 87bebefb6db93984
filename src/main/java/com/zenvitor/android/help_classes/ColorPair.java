/*
 * Holds two colors, a RandomMode for each, and the ColorPairPicker that created it. Only the
 * colors have getters; the styles are stored but not exposed.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.model.RandomMode;

public class ColorPair {
	final ColorPairPicker owner;
	private RandomMode firstStyle;
	private RandomMode secondStyle;
	private int firstColor;
	private int secondColor;
	
	public ColorPair(ColorPairPicker owner, int firstColor, RandomMode firstStyle, int secondColor, RandomMode secondStyle) {
		this.owner = owner;
		this.firstStyle = firstStyle;
		this.secondStyle = secondStyle;
		this.firstColor = firstColor;
		this.secondColor = secondColor;
	}
	public int getFirstColor() {
		return firstColor;
	}
	
	public int getSecondColor() {
		return secondColor;
	}
}
