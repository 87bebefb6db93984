/*
 * Handles the result of a pal request for one profile: on success it reloads profiles, resets the
 * account's relation to RelationType.NONE and redraws the list of the listener's fragment.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.servers.central.RelationType;

class DiscardPalCallback implements ResultCallback {
    final ProfileClickListener listener;
    final ProfileInfo profileInfo;

    DiscardPalCallback(ProfileClickListener actionListener, ProfileInfo profileInfo) {
        this.listener = actionListener;
        this.profileInfo = profileInfo;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            PalRequests.INSTANCE.loadProfiles();
            // The shown account is updated directly, so the adapter refresh below reflects it at
            // once.
            this.profileInfo.getAccount().setRelationType(RelationType.NONE);
            this.listener.fragment.adapter.notifyDataSetChanged();
        }
        // Runs whether or not the request succeeded, ending the progress shown for it.
        this.listener.fragment.setProgressVisible(false);
    }
}
