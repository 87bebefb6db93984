/*
 * Result callback for a pal invite made from search; on success it reloads pal profiles, changes
 * the profile's relation type and redraws the list.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.servers.central.RelationType;

class PalAddCallback implements ResultCallback {
    final SearchPalActionListener listener;
    final ProfileInfo profile;

    PalAddCallback(SearchPalActionListener listener, ProfileInfo profile) {
        this.listener = listener;
        this.profile = profile;
    }

    @Override
    public void onResult(boolean b) {
        if (b) {
            PalRequests.INSTANCE.loadProfiles();
            profile.getAccount().setRelationType(RelationType.BIT_256);
            listener.searchFragment.adapter.notifyDataSetChanged();
        }

        // Runs on success and failure alike, closing the progress overlay that
        // SearchPalActionListener opened before the invite.
        listener.searchFragment.setProgressVisible(false);
    }
}
