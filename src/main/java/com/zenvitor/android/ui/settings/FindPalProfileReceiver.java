/*
 * Redraws the find-pal list whenever profiles change. It ignores the changed-user list and does
 * nothing before the adapter exists.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.receivers.ReceiverProfile;

import java.util.List;

class FindPalProfileReceiver extends ReceiverProfile {
    final FindPalFragment fragment;

    FindPalProfileReceiver(FindPalFragment f) {
        fragment = f;
    }

    @Override
    public void onProfileChanged(List<User> users) {
        if (fragment.adapter != null)
            fragment.adapter.notifyDataSetChanged();
    }
}
