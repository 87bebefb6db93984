/*
 * Lets a tab report its section id and optionally consume key events.
 */
package com.zenvitor.android.ui.settings;

import android.view.KeyEvent;

public interface TabKeyEventHandler {
	int getTabId();
	boolean onKeyEvent(int keyCode, KeyEvent event);
}
