package com.zenvitor.android.ui.settings;

import android.util.Pair;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.ChatEventListener;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.intents.ChatRoomIntent;
import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.network.request.InviteOption;

/**
 * Turns row actions into pal requests. Each request shows progress first, and its callback hides
 * it and updates the row's relation.
 */
class ProfileClickListener implements ChatEventListener {
    final FacebookPalsFragment fragment;

    ProfileClickListener(FacebookPalsFragment palsFragment) {
        this.fragment = palsFragment;
    }

    @Override
    public void onAdded(ProfileInfo profileInfo) {
        fragment.setProgressVisible(true);
        // Invite is keyed by the user's login, while apply and discard use the account id.
        PalRequests.INSTANCE.invite(InviteOption.PAL, profileInfo.getUserLogin(), new InvitePalCallback(this, profileInfo));
    }

    @Override
    public void onUpdated(ProfileInfo profileInfo) {
        ChatRoomIntent chatRoomIntent = new ChatRoomIntent(this.fragment.getActivity());
        chatRoomIntent.setUser(profileInfo.getUser());
        this.fragment.startActivity(chatRoomIntent.buildIntent());
    }

    @Override
    public void onRemoved(ProfileInfo profileInfo) {
    }

    @Override
    public void onSent(ProfileInfo profileInfo) {
        this.fragment.setProgressVisible(true);
        PalRequests.INSTANCE.apply(profileInfo.getAccount().getInviteId(), new ApplyPalCallback(this, profileInfo));
    }

    @Override
    public void onRead(ProfileInfo profileInfo) {
        this.fragment.setProgressVisible(true);
        PalRequests.INSTANCE.discard(profileInfo.getAccount().getInviteId(), new DiscardPalCallback(this, profileInfo));
    }

    @Override
    public void onFailed(ProfileInfo profileInfo) {
        // With a user, the pair is handed to the host only if a callback is set. Without one, a
        // short Toast is shown instead, since duration 0 is LENGTH_SHORT.
        if (profileInfo.getUser() != null) {
            if (this.fragment.callback != null) {
                this.fragment.callback.onChanged(this.fragment, 1, new Pair<>(profileInfo.getUser(), profileInfo.getAccount()));
            }
        } else {
            Toast.makeText(this.fragment.context, this.fragment.context.getString(R.string.no_pal_accoun_yet), Toast.LENGTH_SHORT).show();
        }
    }
}
