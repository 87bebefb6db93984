/*
 * Local broadcast receiver that redraws the whole search list on any profile change without
 * checking which users changed; it does nothing before the adapter exists.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.receivers.ReceiverProfile;

import java.util.List;

class SearchProfileReceiver extends ReceiverProfile {
    final SearchFragment searchFragment;

    SearchProfileReceiver(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onProfileChanged(List<User> list) {
        if(searchFragment.adapter != null)
            searchFragment.adapter.notifyDataSetChanged();
    }
}
