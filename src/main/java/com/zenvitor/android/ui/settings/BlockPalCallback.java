/*
 * Handles the result of the invite discard that PalActionHandler.onRead sends. On success it
 * reloads profiles, sets the row's relation type to NONE and redraws the list; the progress
 * indicator is hidden whether or not the request succeeded.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ResultCallback;
import com.zenvitor.android.servers.central.RelationType;

class BlockPalCallback implements ResultCallback {

    BlockPalCallback(PalActionHandler palActionHandler, ProfileInfo profileInfo){
        parent = palActionHandler;
        item = profileInfo;
    }
    final PalActionHandler parent;
    final ProfileInfo item;

    @Override
    public void onResult(boolean result) {
        if(result) {
            PalRequests.INSTANCE.loadProfiles();
            item.getAccount().setRelationType(RelationType.NONE);
            parent.fragment.adapter.notifyDataSetChanged();
        }
        parent.fragment.showProgress(false);
    }
}
