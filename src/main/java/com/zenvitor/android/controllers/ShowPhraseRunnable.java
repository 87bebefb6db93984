/*
 * Posted 100 ms after an expand; if sessionHintB is still false and a phrase and favorite icon
 * exist, it sets the flag and reports the row, favorite icon and send button through
 * onPanelsChanged.
 */
package com.zenvitor.android.controllers;

class ShowPhraseRunnable implements Runnable {

	final PhraseItemController phraseItem;

	ShowPhraseRunnable(PhraseItemController p) {
		phraseItem = p;
	}

	@Override
	public void run() {
		if (!TooltipManager.sessionHintB && phraseItem.phrase != null && phraseItem.favoriteIcon != null) {
			TooltipManager.sessionHintB = true;
			if (phraseItem.listener != null)
				phraseItem.listener.onPanelsChanged(phraseItem.getView(), phraseItem.favoriteIcon, phraseItem.sendTextButton);
		}
	}
}
