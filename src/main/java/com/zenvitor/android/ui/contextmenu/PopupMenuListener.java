/*
 * Receives the chosen entry's action id and a notice that the menu closed.
 */
package com.zenvitor.android.ui.contextmenu;

public interface PopupMenuListener {

	void onItemSelected(int actionId);
	void onDismissed(); 
}
