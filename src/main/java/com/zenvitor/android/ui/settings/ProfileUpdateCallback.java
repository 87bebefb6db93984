/*
 * Handles the result of a profile action started from the search list. On success it reloads the
 * pal profiles, sets the session account's relation to NONE and redraws the search adapter.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.servers.central.RelationType;

class ProfileUpdateCallback implements ResultCallback{
	final ProfileInfo session;
	final SearchPalActionListener holder;

	ProfileUpdateCallback(SearchPalActionListener holder, ProfileInfo session) {
		this.holder = holder;
		this.session = session;
	}

	@Override
	public void onResult(boolean result) {
		if(result) {
			PalRequests.INSTANCE.loadProfiles();
			session.getAccount().setRelationType(RelationType.NONE);
			this.holder.searchFragment.adapter.notifyDataSetChanged();
		}

		// This runs whatever the result, so the progress indicator is hidden on failure too.
		this.holder.searchFragment.setProgressVisible(false);

	}
}
