/*
 * Removes a preview view from the owner's content layout and restarts the progress view if its tag
 * says loading is still pending.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class DismissViewRunnable implements Runnable {
	final DismissViewAction holder;
	
	DismissViewRunnable(DismissViewAction holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// The progress view's tag must hold a Boolean; a null tag would throw on unboxing.
		if ((Boolean) holder.controller.owner.progressView.getTag()) {
			holder.controller.owner.progressView.setVisibility(View.VISIBLE);
			holder.controller.owner.progressView.start();
		}
		holder.controller.owner.contentLayout.removeView(holder.view);
		holder.view.setTag(false);
		// Clearing transitioning lets the helper start another transition.
		holder.controller.transitioning = false;
	}
}
