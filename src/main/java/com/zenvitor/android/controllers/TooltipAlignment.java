/*
 * Selects whether TooltipOverlay places a tooltip by its bottom edge (EVEN) or its top edge (ODD).
 */
package com.zenvitor.android.controllers;

public enum TooltipAlignment {
	EVEN,
	ODD
}
