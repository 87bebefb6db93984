/*
 * Handles an environment choice from a popup: it hands the status to the activity's server
 * selection, applies regions when a status was chosen, then closes the popup.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.authorize.AuthorizeStatus;
import com.zenvitor.android.controllers.EnvironmentSelectListener;
import com.zenvitor.android.help_classes.ChinaRegion;
import com.zenvitor.android.ui.dialogs.PopupDialog;

class AuthorizeResultCallback implements EnvironmentSelectListener {
	
	AuthorizeResultCallback(final ActivityFacade activity, final PopupDialog view){
		this.activity = activity;
		this.view = view;
	}
	
	final ActivityFacade activity;
	final PopupDialog view;

	@Override
	public void onEnvironmentSelected(AuthorizeStatus status) {
		activity.selectServer(status);
		if (status != null) {
			// A busy status maps to the China region and any other status to the outside-China
			// region; a null status skips this step but the popup still closes.
			ChinaRegion region = status.isBusy() ? ChinaRegion.CHINA : ChinaRegion.OUTSIDE_CHINA;
			activity.applyRegions(region, activity.getRegions(status));
		}
		view.dismiss();
	}

}
