/*
 * Redraws the Home list when a profile broadcast arrives. Nothing happens before the fragment has
 * built its adapter, and the fragment registers this receiver only while resumed.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.receivers.ReceiverProfile;

import java.util.List;

class HomeProfileReceiver extends ReceiverProfile {
    HomeProfileReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProfileChanged(List<User> arrayList) {
        if (this.fragment.adapter != null) {
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    final HomeFragment fragment;
}
