/*
 * Completion callback that clears the loading flag and reopens CREATE1_1 with the facade's profile
 * only when that was the last screen shown.
 */
package com.zenvitor.android.ui.activities;

class FacadeNavListener implements SimpleCallback {
	final ActivityFacade facade;

	FacadeNavListener(ActivityFacade facade) {
		this.facade = facade;
	}

	@Override public void onDone() {
		facade.loading = false;
		if (facade.lastScreen == FacadeState.CREATE1_1)
			facade.showScreen(FacadeState.CREATE1_1, facade.profile);
	}
}
