/*
 * Turns pal list events from HomeFragment into pal actions. Add, send and read events show the
 * progress indicator and start a PalRequests call (invite, apply or discard). Its callback
 * (AddPalCallback, RemovePalCallback or BlockPalCallback) sets the row's relation type and hides
 * the progress again. An update opens a chat room with the profile's user. A failure passes the
 * user and account to the fragment's callback, or shows a toast when the profile has no user.
 */
package com.zenvitor.android.ui.settings;

import android.util.Pair;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.controllers.ChatEventListener;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.intents.ChatRoomIntent;
import com.zenvitor.android.network.request.InviteOption;

class PalActionHandler implements ChatEventListener {

    PalActionHandler(HomeFragment homeFragment){
        fragment = homeFragment;
    }
    final HomeFragment fragment;

    @Override
    public void onAdded(ProfileInfo profileInfo) {
        fragment.showProgress(true);
        PalRequests.INSTANCE.invite(InviteOption.PAL, profileInfo.getUserLogin(), new AddPalCallback(this, profileInfo));
    }

    @Override
    public void onRemoved(ProfileInfo profileInfo) {}

    @Override
    public void onUpdated(ProfileInfo profileInfo) {
        ChatRoomIntent intent = new ChatRoomIntent(fragment.getActivity());
        intent.setUser(profileInfo.getUser());
        fragment.startActivity(intent.buildIntent());
    }

    @Override
    public void onSent(ProfileInfo profileInfo) {
        fragment.showProgress(true);
        // Apply and discard both identify the invitation by the account's invite id.
        PalRequests.INSTANCE.apply(profileInfo.getAccount().getInviteId(), new RemovePalCallback(this, profileInfo));
    }

    @Override
    public void onRead(ProfileInfo profileInfo) {
        fragment.showProgress(true);
        PalRequests.INSTANCE.discard(profileInfo.getAccount().getInviteId(), new BlockPalCallback(this, profileInfo));
    }

    @Override
    public void onFailed(ProfileInfo profileInfo) {
        // With a user, the pair of user and account goes to fragment.callback under tab id 2; with
        // no callback set, nothing happens.
        if(profileInfo.getUser() != null) {
            if (fragment.callback != null)
                fragment.callback.onChanged(fragment, 2, new Pair<>(profileInfo.getUser(), profileInfo.getAccount()));
        } else
            Toast.makeText(fragment.context, fragment.context.getString(R.string.no_pal_accoun_yet), Toast.LENGTH_SHORT).show();
    }
}
