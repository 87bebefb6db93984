package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.servers.central.RelationType;

/**
 * Finishes an invite. On success it reloads profiles, sets the relation to BIT_256 and redraws the
 * list.
 */
class InvitePalCallback implements ResultCallback {
    final ProfileClickListener listener;
    final ProfileInfo profileInfo;

    InvitePalCallback(ProfileClickListener actionListener, ProfileInfo profileInfo) {
        this.listener = actionListener;
        this.profileInfo = profileInfo;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            PalRequests.INSTANCE.loadProfiles();
            this.profileInfo.getAccount().setRelationType(RelationType.BIT_256);
            this.listener.fragment.adapter.notifyDataSetChanged();
        }
        // Runs on failure too, so the progress shown before the request always ends.
        this.listener.fragment.setProgressVisible(false);
    }
}
