/*
 * Turns actions on a pal row into requests. Adding sends a PAL invite, and the two invite actions
 * apply or discard the account's invite id. Each of these shows the progress view first, and its
 * result callback hides it again. The update action opens a chat room with the row's user. The
 * failure action hands the user and account to the fragment's listener, or shows a toast when the
 * row has no user. The remove action does nothing.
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

class PalItemActionListener implements ChatEventListener {
    PalItemActionListener(HelloPalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdded(ProfileInfo profileInfo) {
        fragment.setProgressVisible(true);
        PalRequests.INSTANCE.invite(InviteOption.PAL, profileInfo.getUserId(), new PalRequestResultCallback(this, profileInfo));
    }

    @Override
    public void onUpdated(ProfileInfo profileInfo) {
        ChatRoomIntent intent = new ChatRoomIntent(fragment.getActivity());
        intent.setUser(profileInfo.getUser());
        fragment.startActivity(intent.buildIntent());
    }

    @Override
    public void onRemoved(ProfileInfo profileInfo) {
    }

    @Override
    public void onSent(ProfileInfo profileInfo) {
        fragment.setProgressVisible(true);
        PalRequests.INSTANCE.apply(profileInfo.getAccount().getInviteId(), new PalAcceptResultCallback(this, profileInfo));
    }

    @Override
    public void onRead(ProfileInfo profileInfo) {
        fragment.setProgressVisible(true);
        PalRequests.INSTANCE.discard(profileInfo.getAccount().getInviteId(), new PalBlockResultCallback(this, profileInfo));
    }

    @Override
    public void onFailed(ProfileInfo profileInfo) {
        // With a user but no listener set, this returns silently. The toast appears only when the
        // row has no user.
        if (profileInfo.getUser() != null) {
            if (this.fragment.callback != null) {
                this.fragment.callback.onChanged(this.fragment, 1, new Pair<>(profileInfo.getUser(), profileInfo.getAccount()));
                return;
            }
            return;
        }
        Toast.makeText(this.fragment.context, this.fragment.context.getString(R.string.no_pal_accoun_yet), Toast.LENGTH_SHORT).show();
    }

    final HelloPalsFragment fragment;
}
