/*
 * Refreshes the pals list when a profile broadcast arrives by telling the owner fragment's adapter
 * that its data changed; nothing happens until that adapter exists.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.receivers.ReceiverProfile;

import java.util.List;

class FacebookProfileReceiver extends ReceiverProfile {

    final FacebookPalsFragment owner;

    FacebookProfileReceiver(FacebookPalsFragment parent) {
        owner = parent;
    }

    @Override
    public void onProfileChanged(List<User> profiles) {
        if (owner.adapter != null)
            owner.adapter.notifyDataSetChanged();
    }
}
