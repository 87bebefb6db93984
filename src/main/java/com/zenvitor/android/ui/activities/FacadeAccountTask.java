/*
 * Recommended profiles task that sets the facade's recommendedLoaded flag after the base handling
 * runs, then reports ACCOUNT_CREATED if newsLoaded is already set. It is paired with
 * FacadeAccountCreatedTask and reports only when it is the later of the two to finish; a null
 * callback skips the report.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.help_classes.RecommendedProfilesTask;
import com.zenvitor.android.servers.central.UserListResponse;

import java.util.List;

class FacadeAccountTask extends RecommendedProfilesTask {
	final ActivityFacade facade;
	final StateListener callback;

	FacadeAccountTask(ActivityFacade facade, StateListener callback) {
		this.facade = facade;
		this.callback = callback;
	}

	protected void handleLoaded(List<UserListResponse> result) {
		super.onPostExecute(result);
		facade.recommendedLoaded = true;
		if (facade.newsLoaded && facade.recommendedLoaded) {
			if (callback != null)
				callback.onStateChanged(FacadeState.ACCOUNT_CREATED);
		}
	}

	@Override
	protected void onPostExecute(List<UserListResponse> o) {
		handleLoaded(o);
	}
}
