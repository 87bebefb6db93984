/*
 * PhraseItemController registers this once while sessionHintA is unset; on the first layout pass
 * with a measured root it reports the root, top panel and record button, then unregisters itself.
 */
package com.zenvitor.android.controllers;

import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final PhraseItemController phraseItem;

	LayoutReadyListener(PhraseItemController p) {
		phraseItem = p;
	}

	@Override
	public void onGlobalLayout() {
		// Passes with zero width are ignored, and the listener stays attached until one has a
		// width.
		if (phraseItem.rootView.getWidth() != 0) {
			if (phraseItem.listener != null)
				phraseItem.listener.onPanelsHidden(phraseItem.rootView, phraseItem.topPanel, phraseItem.recordButton);
			if (phraseItem.layoutListener != null) {
				phraseItem.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(phraseItem.layoutListener);
			}
		}
	}
}
