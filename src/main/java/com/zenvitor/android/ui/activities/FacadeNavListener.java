package com.zenvitor.android.ui.activities;

class FacadeNavListener implements SimpleCallback {
	final ActivityFacade facade;

	FacadeNavListener(ActivityFacade facade) {
		this.facade = facade;
	}

	@Override public void onDone() {
		facade.waitingForAuth = false;
		// Re-enters CREATE1_1 only if the facade is still on it, refreshing that page.
		if (facade.currentState == FacadeState.CREATE1_1)
			facade.setFacadeState(FacadeState.CREATE1_1, facade.registrationData);
	}
}
