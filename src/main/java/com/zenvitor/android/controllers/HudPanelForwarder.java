/*
 * Adapts HudCallbacks events from a panel item to the owner CategoryListItem's itemListener,
 * renaming each one to a HudPanelListener method. Every method checks itemListener for null first,
 * so events are dropped while no listener is set.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.phrases.PhraseItem;

class HudPanelForwarder implements HudCallbacks {

	final CategoryListItem owner;

	HudPanelForwarder(CategoryListItem owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int index) {
		// The index is the action code PhraseItemController sends through dispatchAction, 2 or 0
		// in the record gesture.
		if (owner.itemListener != null)
			owner.itemListener.onActionSelected(index);
	}

	@Override
	public void onItemSelected(PhraseItem phrase, boolean playSound) {
		if (owner.itemListener != null)
			owner.itemListener.onItemChanged(phrase, playSound);
	}

	@Override
	public void onViewClicked(View v) {
		if (owner.itemListener != null)
			owner.itemListener.onViewShown(v);
	}

	@Override
	public void onVisibilityChanged(boolean b) {
		if (owner.itemListener != null)
			owner.itemListener.onFlagChanged(b);
	}

	@Override
	public void onPanelsChanged(View root, View pivot, View anchor) {
		// onPanelsChanged becomes onViewsLaidOut, and onPanelsHidden below becomes onViewsReady;
		// the three views keep their order.
		if (owner.itemListener != null)
			owner.itemListener.onViewsLaidOut(root, pivot, anchor);
	}

	@Override
	public void onPanelsHidden(View root, View pivot, View anchor) {
		if (owner.itemListener != null)
			owner.itemListener.onViewsReady(root, pivot, anchor);
	}

	@Override
	public void onEnabledChanged(boolean b) {
		if (owner.itemListener != null)
			owner.itemListener.onExpandedChanged(b);
	}

	@Override
	public void onClear() {
		// onClear maps to onStateReset.
		if(owner.itemListener != null)
			owner.itemListener.onStateReset();
	}

	@Override
	public void onMenuSelected(UrlRequest arg) {
		// The UrlRequest carries either a recorded file path and duration, or for send-as-text a
		// null path and zero duration.
		if (owner.itemListener != null)
			owner.itemListener.onEventFired(arg);
	}
}
