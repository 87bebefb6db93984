/*
 * Finishes an invite request started by FindPalActionListener.onAdded. On success it reloads
 * profiles, sets the account relation to BIT_256 and redraws the list.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.servers.central.RelationType;

class PalRequestCallback implements ResultCallback {
    final FindPalActionListener owner;
    final ProfileInfo pal;

    PalRequestCallback(FindPalActionListener owner, ProfileInfo pal) {
        this.owner = owner;
        this.pal = pal;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            PalRequests.INSTANCE.loadProfiles();
            pal.getAccount().setRelationType(RelationType.BIT_256);
            owner.fragment.adapter.notifyDataSetChanged();
        }
        // Runs for both outcomes, so a failed invite still hides the progress view shown by
        // onAdded.
        owner.fragment.setLoading(false);
    }
}
