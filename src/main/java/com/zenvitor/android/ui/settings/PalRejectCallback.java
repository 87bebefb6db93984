/*
 * Handles the result of discarding a pal invite. On success it refreshes the stored profiles,
 * resets the pal's relation to NONE and redraws the list. In every case it then hides the progress
 * shown before the request.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.servers.central.RelationType;

class PalRejectCallback implements ResultCallback {
    final PalActionsListener fragment;
    final ProfileInfo profileInfo;

    PalRejectCallback(PalActionsListener fragment, ProfileInfo profileInfo) {
        this.fragment = fragment;
        this.profileInfo = profileInfo;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            PalRequests.INSTANCE.loadProfiles();
            // The row is changed in place and redrawn, not reloaded from the server.
            profileInfo.getAccount().setRelationType(RelationType.NONE);
            fragment.fragment.adapter.notifyDataSetChanged();
        }
        fragment.fragment.setProgressVisible(false);
    }
}
