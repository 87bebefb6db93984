/*
 * Callbacks for the four product buttons, each called by ProductActionButtonsHolder when its
 * button is clicked.
 */
package com.zenvitor.android.controllers;

public interface ProductActionListener {
	void onChatClick();
	void onAddClick();
	void onToggleChatClick();
	void onPlayClick();
}
