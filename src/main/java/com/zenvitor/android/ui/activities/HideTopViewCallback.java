/*
 * Finish callback that makes the facade activity's version view INVISIBLE, hiding it while it
 * still takes up layout space.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

import com.zenvitor.android.help_classes.OnFinishListener;

class HideTopViewCallback implements OnFinishListener {
	
	HideTopViewCallback(final ActivityFacade activity){
		this.activity = activity;
	}
	
	final ActivityFacade activity;

	@Override
	public void onFinished() {
		activity.versionView.setVisibility(View.INVISIBLE);
	}
	
}
