/*
 * Finish callback that makes the facade activity's change-server button INVISIBLE once the work it
 * is attached to ends, so the button still keeps its layout space.
 */
package com.zenvitor.android.ui.activities;

import android.view.View;

import com.zenvitor.android.help_classes.OnFinishListener;

class HideBottomViewCallback implements OnFinishListener {
	
	HideBottomViewCallback(final ActivityFacade activity){
		this.activity = activity;
	}
	
	final ActivityFacade activity;

	@Override
	public void onFinished() {
		activity.changeServerButton.setVisibility(View.INVISIBLE);
	}

}
