/*
 * When run, clears the owner's hide timer reference and removes its header state text from the
 * layout.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

class HideProgressRunnable implements Runnable {

	HideProgressRunnable(PanelHideTask host) {
		this.host = host;
	}
	final PanelHideTask host;
	
	@Override
	public void run() {
		host.owner.hideTimer = null;
		host.owner.headerStateText.setVisibility(View.GONE);
	}

}
