/*
 * Completes a profile search for SearchFragment: it hands the results over, resets the list view,
 * hides the refresher and clears the newSearch and searching flags.
 */
package com.zenvitor.android.ui.settings;

import java.util.List;

import com.zenvitor.android.help_classes.ProfilesLoadTask;
import com.zenvitor.android.servers.central.UserListResponse;

class ListLoadTask extends ProfilesLoadTask {
	final SearchFragment owner;

	ListLoadTask(SearchFragment owner) {
		this.owner = owner;
	}

	protected void resolveStatus(List<UserListResponse> result) {
		super.onPostExecute(result);
		owner.onProfilesLoaded(result);
		owner.listView.reset();
		owner.refresher.hideAll();
		owner.newSearch = false;
		// Clearing searching lets InfiniteScrollListener request the next page again.
		owner.searching = false;
	}

	@Override
	protected void onPostExecute(List<UserListResponse> result) {
		resolveStatus(result);
	}
}
