/*
 * On its dialog answer with pending data, writes the form into the profile data, stores it in the
 * session for authUser, calls saveUserIfDirty and clears the data. Message 0 then goes to the
 * callback even when there was no data.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ProfileDeleteConfirmListener implements DialogInterface.OnClickListener {

    final EditProfileFragment owner;

    ProfileDeleteConfirmListener(EditProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.profileData != null) {
            owner.saveFormToProfile();
            owner.profileData.saveToSession(owner.authUser);
            owner.saveUserIfDirty();
            owner.profileData = null;
        }
        if (owner.callback != null)
            owner.callback.onChanged(owner, 0, null);
    }
}
