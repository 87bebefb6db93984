/*
 * Redraws the Google pals list whenever a profile-change broadcast arrives, so rows show the
 * updated profile data. It does nothing before the adapter exists.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.receivers.ReceiverProfile;

import java.util.List;

class GooglePalsProfileReceiver extends ReceiverProfile {
    final GooglePalsFragment fragment;

    GooglePalsProfileReceiver(GooglePalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProfileChanged(List<User> reutrnedUsers) {
        if (fragment.adapter != null)
            fragment.adapter.notifyDataSetChanged();
    }
}
