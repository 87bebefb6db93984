/*
 * Connects navigation actions to the facade activity: the main action goes on into the app and the
 * alternative action calls alternativeAction.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.ui.fragments.NavigationActions;

class NavigationCallback implements NavigationActions {
	NavigationCallback(final ActivityFacade activity){
		this.activity = activity;
	}
	
	final ActivityFacade activity;

	@Override
	public void actionMain() {
		activity.continueToApp();
	}

	@Override
	public void actionAlt() {
		activity.alternativeAction();
	}
	
}
