/*
 * Tab contract for tutorial screens: takes a navigation listener and an initial selection object.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.ItemChangeListener;

public interface TutorialNavigable extends TabKeyEventHandler {
	void setMessageListener(ItemChangeListener listener);
	void setSelection(Object selection);
}
