/*
 * When the expand icon finishes fading out, this posts a CollapseIconUpdater to that icon, so the
 * image swap runs on its UI thread.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class CollapseAnimationCallback implements OnFinishListener {
	final SectionHolder holder;

	CollapseAnimationCallback(SectionHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onFinished() {
		holder.expandIcon.post(new CollapseIconUpdater(CollapseAnimationCallback.this));
	}

}
