/*
 * Notified when something is shown and when it is hidden.
 */
package com.zenvitor.android.ui.custom;

public interface VisibilityListener {
	public void onShow();
	public void onHide();
}
