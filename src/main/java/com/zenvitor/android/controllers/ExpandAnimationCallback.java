/*
 * When the expand icon finishes fading out, this posts an ExpandIconUpdater to that icon, so the
 * image swap runs on its UI thread.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class ExpandAnimationCallback implements OnFinishListener {
	final SectionHolder holder;

	ExpandAnimationCallback(SectionHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onFinished() {
		holder.expandIcon.post(new ExpandIconUpdater(ExpandAnimationCallback.this));
	}
}
