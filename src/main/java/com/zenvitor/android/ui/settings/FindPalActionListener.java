/*
 * Routes profile-cell events from the find-pal list to the owning fragment. Three events send an
 * invite, apply or discard request through PalRequests, and their callbacks later update the
 * profile's relation and hide the loading indicator. Two events open a chat room, but only after
 * the fragment's checkActionAllowed permits it. The last event forwards the profile to the
 * fragment's change listener, or shows a toast when it has no user.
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

class FindPalActionListener implements ChatEventListener {
    final FindPalFragment fragment;

    FindPalActionListener(FindPalFragment f) {
        fragment = f;
    }


    @Override
    public void onAdded(final ProfileInfo chatProfile) {
        // The progress view is shown before the asynchronous invite starts. PalRequestCallback
        // hides it again whether the request succeeds or fails.
        fragment.setLoading(true);
        PalRequests.INSTANCE.invite(InviteOption.PAL, chatProfile.getUserLogin(), new PalRequestCallback(this, chatProfile));
    }

    @Override
    public void onUpdated(ProfileInfo accountInfo) {
        if (fragment.checkActionAllowed(accountInfo.getUser())) {
            ChatRoomIntent intent = new ChatRoomIntent(fragment.getActivity());
            intent.setUser(accountInfo.getUser());
            fragment.startActivity(intent.buildIntent());
        }
    }

    @Override
    public void onRemoved(ProfileInfo accountInfo) {
        if (fragment.checkActionAllowed(accountInfo.getUser())) {
            ChatRoomIntent intent = new ChatRoomIntent(fragment.getActivity());
            // Chat type 1 is set on the intent, which is the only difference from onUpdated.
            intent.setChatType(1);
            intent.setUser(accountInfo.getUser());
            fragment.startActivity(intent.buildIntent());
        }
    }

    @Override
    public void onSent(final ProfileInfo accountInfo) {
        fragment.setLoading(true);
        // Uses the account's invite id, so the profile must carry one for the request to target
        // anything.
        PalRequests.INSTANCE.apply(accountInfo.getAccount().getInviteId(), new PalFavoriteCallback(this, accountInfo));
    }

    @Override
    public void onRead(final ProfileInfo accountInfo) {
        fragment.setLoading(true);
        PalRequests.INSTANCE.discard(accountInfo.getAccount().getInviteId(), new PalRemoveCallback(this, accountInfo));
    }

    @Override
    public void onFailed(ProfileInfo accountInfo) {
        // A profile with a user reaches the fragment's listener as action 1 with a (user, account)
        // pair, and nothing happens when no listener is set. A profile without a user only
        // produces a short toast.
        if (accountInfo.getUser() != null){
            if (fragment.changeListener != null) {
                fragment.changeListener.onChanged(fragment, 1, new Pair<>(accountInfo.getUser(), accountInfo.getAccount()));
            }
        } else{
            Toast.makeText(fragment.context, fragment.context.getString(R.string.no_pal_accoun_yet), Toast.LENGTH_SHORT).show();
        }
    }
}
