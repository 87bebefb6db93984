package com.zenvitor.android.ui.arc_menu;

/**
 * Hears when an ArcMenu opens or closes.
 */
public interface ArcMenuListener {
	void onToggle(boolean isOpen);
}
