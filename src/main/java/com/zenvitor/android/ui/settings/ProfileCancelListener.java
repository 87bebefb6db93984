/*
 * On the cancel answer, discards the pending profile data without saving and then sends message 0
 * with no payload to the fragment's callback, if one is set.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ProfileCancelListener implements DialogInterface.OnClickListener {

    final EditProfileFragment owner;

    ProfileCancelListener(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.profileData = null;
        if (owner.callback != null)
            owner.callback.onChanged(owner, 0, null);
    }
}
