/*
 * Waits for the expand arrow fade-out to finish, then posts an ExpandArrowRunnable on the arrow
 * view to swap the icon.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.OnFinishListener;

class ExpandArrowAnimListener implements OnFinishListener {
	final CategoryListItem owner;
	ExpandArrowAnimListener(CategoryListItem holder) {
		owner = holder;
	}

	@Override
	public void onFinished() {
		owner.expandIcon.post(new ExpandArrowRunnable(this));
	}
}
