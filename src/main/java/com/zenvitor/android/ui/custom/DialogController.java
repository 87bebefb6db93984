/*
 * Shows or hides a dialog; setTheme returns the controller so calls can be chained.
 */
package com.zenvitor.android.ui.custom;

public interface DialogController {
	void setShown(boolean shown);
	DialogController setTheme(final int theme);
}
