/*
 * Receives the feedback menu's open state and the id of a chosen smiley.
 */
package com.zenvitor.android.ui.custom;

public interface SmileyFeedbackCallback {
	void onVisibilityChanged(boolean isVisible);
	void onSmileySelected(int smileyId);
}
