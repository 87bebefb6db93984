/*
 * Callbacks a TooltipOverlay fires for button taps, panel taps and dismissals.
 */
package com.zenvitor.android.controllers;

public interface TooltipListener {
	void onButtonClicked();
	void onPanelClicked();	
	void onDismissed();
}
