/*
 * Turns actions on a pal list row into requests or navigation for the pals fragment. Add sends an
 * invite, onSent accepts an invite and onRead discards it. Each of these three first shows the
 * progress, and its callback hides it again. onUpdated opens a chat room with the user. onFailed
 * hands the user to the fragment's listener or shows a toast.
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

class PalActionsListener implements ChatEventListener {

    final GooglePalsFragment fragment;

    PalActionsListener(GooglePalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdded(ProfileInfo profileInfo) {
        fragment.setProgressVisible(true);
        // The invite is addressed by the pal's login. Its result goes to GooglePalInviteCallback
        // along with this listener and the profile.
        PalRequests.INSTANCE.invite(InviteOption.PAL, profileInfo.getUserLogin(), new GooglePalInviteCallback(this, profileInfo));
    }

    @Override
    public void onRemoved(ProfileInfo profileInfo) {
    }

    @Override
    public void onUpdated(ProfileInfo profileInfo) {
        ChatRoomIntent intent = new ChatRoomIntent(fragment.getActivity());
        intent.setUser(profileInfo.getUser());
        fragment.startActivity(intent.buildIntent());
    }

    @Override
    public void onSent(ProfileInfo profileInfo) {
        fragment.setProgressVisible(true);
        // Accept and discard both use the account's invite id. The callbacks then change the row's
        // relation and redraw it.
        PalRequests.INSTANCE.apply(profileInfo.getAccount().getInviteId(), new PalAcceptCallback(this, profileInfo));
    }

    @Override
    public void onRead(ProfileInfo profileInfo) {
        fragment.setProgressVisible(true);
        // Unlike onSent, this discards the invite. PalRejectCallback sets the relation to NONE
        // when it succeeds.
        PalRequests.INSTANCE.discard(profileInfo.getAccount().getInviteId(), new PalRejectCallback(this, profileInfo));
    }

    @Override
    public void onFailed(ProfileInfo profileInfo) {
        // When the profile has a user, the fragment's listener gets code 1 with the user and
        // account. Without a user there is nothing to open, so a short toast says the pal has no
        // account yet.
        if (profileInfo.getUser() != null) {
            if (fragment.listener != null) {
                fragment.listener.onChanged(fragment, 1, new Pair<>(profileInfo.getUser(), profileInfo.getAccount()));
            }
        } else {
            Toast.makeText(fragment.context, fragment.context.getString(R.string.no_pal_accoun_yet), Toast.LENGTH_SHORT).show();
        }
    }
}
