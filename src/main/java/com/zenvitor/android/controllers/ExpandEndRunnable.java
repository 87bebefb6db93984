/*
 * Posted on the play button after a fade-out ends with playback stopped, and sets that button's
 * alpha back to 1.
 */
package com.zenvitor.android.controllers;

class ExpandEndRunnable implements Runnable {

	final ExpandEndCallback callback;

	ExpandEndRunnable(ExpandEndCallback e) {
		callback = e;
	}

	@Override
	public void run() {
		callback.phraseItem.getPlayButton().setAlpha(1);
	}
}
