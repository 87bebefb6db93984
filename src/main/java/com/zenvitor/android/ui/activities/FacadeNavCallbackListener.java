/*
 * Completion callback that clears the facade's loading flag, so FacadeLoginCallback ignores later
 * events, and then reports CREATE1_1 if a state listener was given.
 */
package com.zenvitor.android.ui.activities;

class FacadeNavCallbackListener implements SimpleCallback {
	final ActivityFacade facade;
	final StateListener callback;

	FacadeNavCallbackListener(ActivityFacade facade, StateListener callback) {
		this.facade = facade;
		this.callback = callback;
	}

	@Override public void onDone() {
		facade.loading = false;
		if (callback != null)
			callback.onStateChanged(FacadeState.CREATE1_1);
	}
}
