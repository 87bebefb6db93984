/*
 * Listener that is told which facade state has changed.
 */
package com.zenvitor.android.ui.activities;

public interface StateListener {
	void onStateChanged(FacadeState state);
}
