/*
 * Handles the button actions of a pal cell in the search list. onAdded sends a pal invite, onSent
 * applies the account's pending invite and onRead discards it. Each of these first shows the
 * fragment's progress overlay and passes a callback holding this listener and the profile;
 * PalAddCallback hides the overlay in every case. onUpdated opens a chat room with the user.
 */
package com.zenvitor.android.ui.settings;

import android.util.Pair;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.ChatEventListener;
import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.intents.ChatRoomIntent;
import com.zenvitor.android.network.request.InviteOption;

class SearchPalActionListener implements ChatEventListener {
    final SearchFragment searchFragment;

    SearchPalActionListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onAdded(ProfileInfo info) {
        searchFragment.setProgressVisible(true);
        PalRequests.INSTANCE.invite(InviteOption.PAL, info.getUserLogin(), new PalAddCallback(this, info));
    }

    @Override
    public void onUpdated(ProfileInfo info) {
        ChatRoomIntent intent = new ChatRoomIntent(searchFragment.getActivity());
        intent.setUser(info.getUser());
        searchFragment.startActivity(intent.buildIntent());
    }

    @Override
    public void onRemoved(ProfileInfo info) {

    }

    @Override
    public void onSent(ProfileInfo info) {
        searchFragment.setProgressVisible(true);
        PalRequests.INSTANCE.apply(info.getAccount().getInviteId(), new SearchPalAcceptCallback(this, info));
    }

    @Override
    public void onRead(ProfileInfo info) {
        searchFragment.setProgressVisible(true);
        PalRequests.INSTANCE.discard(info.getAccount().getInviteId(), new ProfileUpdateCallback(this, info));
    }

    @Override
    public void onFailed(ProfileInfo info) {
        if (info.getUser() != null) {
            // With a user, the user and account pair goes to the fragment's callback as event code
            // 1, and nothing happens when no callback is set; without a user, a toast is shown
            // instead.
            if (searchFragment.callback != null)
                searchFragment.callback.onChanged(searchFragment, 1, new Pair<>(info.getUser(), info.getAccount()));
        } else
            Toast.makeText(searchFragment.context, searchFragment.context.getString(R.string.no_pal_accoun_yet), Toast.LENGTH_SHORT).show();
    }
}
