/*
 * Posted 200 ms after an animated expand; fires onViewClicked with the row only if a phrase is
 * bound, still expanded through autoPlay, and a listener exists.
 */
package com.zenvitor.android.controllers;

class ShowVocabRunnable implements Runnable {

	final PhraseItemController phraseItem;

	ShowVocabRunnable(PhraseItemController p) {
		phraseItem = p;
	}

	@Override
	public void run() {
		if (phraseItem.phrase != null && phraseItem.phrase.autoPlay && phraseItem.listener != null)
			phraseItem.listener.onViewClicked(phraseItem.getView());
	}
}
