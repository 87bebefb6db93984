/*
 * When its animation ends, animates the play button in the direction opposite to expanding. If the
 * holder is no longer animating, it then posts an AlphaRunnable to the play button.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class ExpandCallback implements OnFinishListener {
	final CommentAudioViewHolder section;
	final boolean expanding;

	ExpandCallback(CommentAudioViewHolder section, boolean expanding) {
		this.section = section;
		this.expanding = expanding;
	}

	@Override
	public void onFinished() {
		section.animatePlayButton(!expanding);
		if (!section.animating)
			section.playButton.post(new AlphaRunnable(ExpandCallback.this));
	}
}
