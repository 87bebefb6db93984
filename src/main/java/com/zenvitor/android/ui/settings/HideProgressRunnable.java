package com.zenvitor.android.ui.settings;

import android.view.View;

class HideProgressRunnable implements Runnable {

	HideProgressRunnable(ProgressHideHandler host) {
		this.host = host;
	}
	final ProgressHideHandler host;
	
	@Override
	public void run() {
		// Drops the owner's navigation listener and hides its male button.
		host.owner.listener = null;
		host.owner.maleButton.setVisibility(View.GONE);
	}

}
