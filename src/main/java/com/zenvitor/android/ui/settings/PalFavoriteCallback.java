/*
 * Finishes an apply request started by FindPalActionListener.onSent. On success it reloads
 * profiles, sets the account relation to BIT_8 and redraws the list.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.servers.central.RelationType;

class PalFavoriteCallback implements ResultCallback {
    final FindPalActionListener owner;
    final ProfileInfo pal;

    PalFavoriteCallback(FindPalActionListener owner, ProfileInfo pal) {
        this.owner = owner;
        this.pal = pal;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            PalRequests.INSTANCE.loadProfiles();
            pal.getAccount().setRelationType(RelationType.BIT_8);
            owner.fragment.adapter.notifyDataSetChanged();
        }
        // Runs on failure too, so a rejected request still hides the progress view shown by
        // onSent.
        owner.fragment.setLoading(false);
    }
}
