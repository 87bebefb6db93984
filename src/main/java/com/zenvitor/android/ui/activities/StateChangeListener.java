/*
 * Shows a screen again with the current profile only when the changed state is the screen the
 * activity last showed; other states are ignored.
 */
package com.zenvitor.android.ui.activities;

class StateChangeListener implements StateListener {

	StateChangeListener(final ActivityFacade activity) {
		this.activity = activity;
	}
	
	final ActivityFacade activity;
	
	@Override
	public void onStateChanged(FacadeState state) {
		if(activity.lastScreen == state)
			activity.showScreen(state, activity.profile);
	}

}
