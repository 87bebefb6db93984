package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.servers.central.RelationType;

class GooglePalInviteCallback implements ResultCallback {
    final PalActionsListener owner;
    final ProfileInfo profileInfo;

    GooglePalInviteCallback(PalActionsListener owner, ProfileInfo profileInfo) {
        this.owner = owner;
        this.profileInfo = profileInfo;
    }

    /**
     * Progress is hidden whether the invite succeeds or fails. The profile reload, relation change
     * and redraw happen only on success.
     */
    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            PalRequests.INSTANCE.loadProfiles();
            // Sets the relation on the shown entry directly so notifyDataSetChanged can redraw the
            // row.
            profileInfo.getAccount().setRelationType(RelationType.BIT_256);
            owner.fragment.adapter.notifyDataSetChanged();
        }
        owner.fragment.setProgressVisible(false);
    }
}
