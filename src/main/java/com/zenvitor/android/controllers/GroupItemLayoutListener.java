/*
 * Waits until the owner's chatItemsLayout has a positive width, then unregisters the owner's
 * layoutListener and calls layoutChatItems, so the items are laid out once the width is known.
 */
package com.zenvitor.android.controllers;

import android.view.ViewTreeObserver;

class GroupItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GroupItemController owner;

	GroupItemLayoutListener(GroupItemController owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		if (owner.chatItemsLayout.getWidth() > 0) {
			owner.chatItemsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(owner.layoutListener);
			owner.layoutChatItems();
		}
	}
}
