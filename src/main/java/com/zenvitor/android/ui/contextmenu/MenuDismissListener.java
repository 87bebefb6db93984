/*
 * Closes the loop when the popup's dialog closes by any route: it clears the menu's dialog
 * reference and forwards the close to its callback.
 */
package com.zenvitor.android.ui.contextmenu;

import android.content.DialogInterface;

class MenuDismissListener implements DialogInterface.OnDismissListener {
	
	final ItemPopupMenu menu;
	
	MenuDismissListener(ItemPopupMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		this.menu.dialog = null;
		if (this.menu.callback != null)
			this.menu.callback.onDismissed();
	}
}
