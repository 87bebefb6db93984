/*
 * Result of discarding a pal invite (PalItemActionListener.onRead). On success it reloads
 * profiles, sets the account's relation to NONE and redraws the list. The progress view is hidden
 * in every case.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.servers.central.RelationType;

class PalBlockResultCallback implements ResultCallback {
    final PalItemActionListener itemListener;
    final ProfileInfo item;

    PalBlockResultCallback(PalItemActionListener palItemActionListener, ProfileInfo profileInfo) {
        this.itemListener = palItemActionListener;
        this.item = profileInfo;
    }

    @Override
    public void onResult(boolean z) {
        if (z) {
            PalRequests.INSTANCE.loadProfiles();
            this.item.getAccount().setRelationType(RelationType.NONE);
            this.itemListener.fragment.adapter.notifyDataSetChanged();
        }
        this.itemListener.fragment.setProgressVisible(false);
    }
}
