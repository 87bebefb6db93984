/*
 * Ends a play-button fade-out: animatePlayButtons(false) starts the next fade-in while playing,
 * alternating with CollapseEndCallback, and when playback has stopped ExpandEndRunnable restores
 * full opacity.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class ExpandEndCallback implements OnFinishListener {

	final boolean expand;
	final PhraseItemController phraseItem;

	ExpandEndCallback(PhraseItemController p, boolean fade) {
		phraseItem = p;
		expand = fade;
	}

	@Override
	public void onFinished() {
		phraseItem.animatePlayButtons(!expand);
		if (!phraseItem.playing)
			phraseItem.getPlayButton().post(new ExpandEndRunnable(this));
	}
}
