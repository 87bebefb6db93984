package com.zenvitor.android.controllers;

import android.view.View;

class HideViewRunnable implements Runnable {
	final HideViewAction holder;
	
	HideViewRunnable(HideViewAction holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// The tag must hold a Boolean; true means loading is still pending, so progress is shown
		// once the view is removed.
		if ((Boolean) holder.controller.owner.loadingView.getTag()) {
			holder.controller.owner.loadingView.setVisibility(View.VISIBLE);
			holder.controller.owner.loadingView.startProgress();
		}
		holder.controller.owner.container.removeView(holder.view);
		holder.view.setTag(false);
		holder.controller.transitioning = false;
	}
}
