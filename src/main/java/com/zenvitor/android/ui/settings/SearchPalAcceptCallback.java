package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.servers.central.RelationType;

/**
 * After an invite is applied: reloads profiles, sets the row's relation type to BIT_8 and redraws
 * it.
 */
class SearchPalAcceptCallback implements ResultCallback {
    final SearchPalActionListener listener;
    final ProfileInfo profile;

    SearchPalAcceptCallback(SearchPalActionListener listener, ProfileInfo profile) {
        this.listener = listener;
        this.profile = profile;
    }

    @Override
    public void onResult(boolean b) {
        // On failure the row is left unchanged.
        if (b) {
            PalRequests.INSTANCE.loadProfiles();
            profile.getAccount().setRelationType(RelationType.BIT_8);
            listener.searchFragment.adapter.notifyDataSetChanged();
        }
        // Progress is hidden whether or not the request succeeded.
        listener.searchFragment.setProgressVisible(false);
    }
}
