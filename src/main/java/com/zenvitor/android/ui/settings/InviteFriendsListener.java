/*
 * Listens for selections on FacebookPalsFragment and starts an app invite from the fragment's
 * hosting activity, building the invite content anew on each qualifying selection.
 */
package com.zenvitor.android.ui.settings;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.zenvitor.android.controllers.SelectionListener;
import com.zenvitor.android.chat.LineRange;

class InviteFriendsListener implements SelectionListener {
    final FacebookPalsFragment fragment;

    InviteFriendsListener(FacebookPalsFragment palsFragment) {
        this.fragment = palsFragment;
    }

    @Override
    public void onSelected(LineRange movementItem) {
        // The first entry opens the Facebook app invite dialog
        if (movementItem.getStart() == 0) {
            // The content carries the app link and preview image that the invite shows to
            // recipients.
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID")
                    .setPreviewImageUrl("https://invite.example/FB%20Invite.png")
                    .build();
            // The dialog is shown over the fragment's activity, not over the fragment itself.
            AppInviteDialog.show(this.fragment.getActivity(), content);
        }
    }
}
