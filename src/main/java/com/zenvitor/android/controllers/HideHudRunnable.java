/*
 * Finishes an animated hideHud with the same three steps hideHud takes at once when the panel is
 * not visible.
 */
package com.zenvitor.android.controllers;

import android.view.View;

class HideHudRunnable implements Runnable {
	final HideHudAnimListener owner;
	HideHudRunnable(HideHudAnimListener owned) {
		owner = owned;
	}

	public void run() {
		owner.owner.hudPanel.removeAllViews();
		owner.owner.hudPanel.setVisibility(View.GONE);
		owner.owner.hudShown = false;
	}
}
