/*
 * Result of sending a pal invite (PalItemActionListener.onAdded). On success it reloads profiles,
 * marks the account BIT_256 and redraws the list. The progress view is hidden whatever the
 * outcome.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.servers.central.RelationType;

class PalRequestResultCallback implements ResultCallback {
    final PalItemActionListener itemListener;
    final ProfileInfo item;

    PalRequestResultCallback(PalItemActionListener palItemActionListener, ProfileInfo profileInfo) {
        this.itemListener = palItemActionListener;
        this.item = profileInfo;
    }

    @Override
    public void onResult(boolean z) {
        if (z) {
            PalRequests.INSTANCE.loadProfiles();
            this.item.getAccount().setRelationType(RelationType.BIT_256);
            this.itemListener.fragment.adapter.notifyDataSetChanged();
        }
        this.itemListener.fragment.setProgressVisible(false);
    }
}
