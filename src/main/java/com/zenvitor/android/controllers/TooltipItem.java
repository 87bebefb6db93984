/*
 * Holds one tooltip's kind, anchor view, text, arrow drawable and alignment, plus pixel offsets
 * that default to 0. The offsets are set through setters that return this for chaining, and
 * TooltipShowTask reads every field to place the item.
 */
package com.zenvitor.android.controllers;

import android.view.View;

public class TooltipItem {
	private final TooltipItemType type;
	private final View anchor;
	private final String text;
	private final int iconRes;
	private final TooltipAlignment alignment;
	private int xOffset = 0;
	private int yOffset = 0;
	private int bottomOffset = 0;
	
	/**
	 * BUTTON items are built with icon -1 and a null alignment, and the button path never reads
	 * either.
	 */
	public TooltipItem(TooltipItemType otype, View oanchor, String otext, int oiconRes, TooltipAlignment oalignment) {
		type = otype;
		anchor = oanchor;
		text = otext;
		iconRes = oiconRes;
		alignment = oalignment;
	}

	public TooltipItemType getType() {
		return type;
	}

	public TooltipItem setXOffset(int x) {
		xOffset = x;
		return this;
	}

	public TooltipAlignment getAlignment() {
		return alignment;
	}

	public TooltipItem setYOffset(int y) {
		yOffset = y;
		return this;
	}

	public int getIconRes() {
		return iconRes;
	}

	public TooltipItem setBottomOffset(int b) {
		bottomOffset = b;
		return this;
	}

	public View getAnchor() {
		return anchor;
	}

	public String getText() {
		return text;
	}
	
	public int getXOffset(){
		return xOffset;
	}
	
	public int getYOffset(){
		return yOffset;
	}
	
	public int getBottomOffset(){
		return bottomOffset;
	}
}
