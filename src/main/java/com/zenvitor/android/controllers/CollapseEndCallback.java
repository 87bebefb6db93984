/*
 * Ends a play-button fade-in: animatePlayButtons(!expand) starts the next fade-out while the item
 * is still playing, and once playing is false it posts ResetAlphaRunnable to the button.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class CollapseEndCallback implements OnFinishListener {

	final boolean expand;
	final PhraseItemController phraseItem;

	CollapseEndCallback(PhraseItemController p, boolean fade) {
		phraseItem = p;
		expand = fade;
	}

	@Override
	public void onFinished() {
		phraseItem.animatePlayButtons(!expand);
		if (!phraseItem.playing)
			phraseItem.getPlayButton().post(new ResetAlphaRunnable(this));
	}
}
