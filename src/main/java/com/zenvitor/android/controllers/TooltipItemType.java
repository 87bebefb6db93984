/*
 * Marks an item as a text bubble with an arrow strip, or as a centred button.
 */
package com.zenvitor.android.controllers;

public enum TooltipItemType {
	TEXT,
	BUTTON
}
