/*
 * Handles the result of accepting a pal invite. On success it refreshes the stored profiles, marks
 * the pal's relation as BIT_8 and redraws the list. In every case it then hides the progress that
 * PalActionsListener showed before the request.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.servers.central.RelationType;

class PalAcceptCallback implements ResultCallback {
    final PalActionsListener owner;
    final ProfileInfo profileInfo;

    PalAcceptCallback(PalActionsListener fragment, ProfileInfo profileInfo) {
        this.owner = fragment;
        this.profileInfo = profileInfo;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            PalRequests.INSTANCE.loadProfiles();
            profileInfo.getAccount().setRelationType(RelationType.BIT_8);
            owner.fragment.adapter.notifyDataSetChanged();
        }
        // Runs on failure as well, so the progress never stays on screen after a result.
        owner.fragment.setProgressVisible(false);
    }
}
