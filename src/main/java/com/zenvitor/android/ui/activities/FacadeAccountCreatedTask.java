/*
 * News load task for the facade that marks news as loaded and reports ACCOUNT_CREATED once
 * recommended profiles are loaded as well. FacadeAccountTask sets the other flag, so whichever of
 * the two tasks finishes second triggers the state change.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.help_classes.NewsLoadTask;
import com.zenvitor.android.net.response.NewsResponse;

class FacadeAccountCreatedTask extends NewsLoadTask {
	final ActivityFacade facade;
	final StateListener callback;

	FacadeAccountCreatedTask(ActivityFacade facade, StateListener callback) {
		this.facade = facade;
		this.callback = callback;
	}

	protected void handleAccountCreated(NewsResponse result) {
		super.onPostExecute(result);
		facade.newsLoaded = true;
		if (facade.newsLoaded && facade.recommendedLoaded) {
			if (callback != null)
				callback.onStateChanged(FacadeState.ACCOUNT_CREATED);
		}
	}

	@Override
	protected void onPostExecute(NewsResponse o) {
		handleAccountCreated(o);
	}
}
