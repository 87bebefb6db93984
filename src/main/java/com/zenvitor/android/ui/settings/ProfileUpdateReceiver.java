/*
 * Refreshes PreviewProfileFragment when a profile change includes the user it shows. The ids of
 * the changed profiles are collected into a set and compared with the name of userPair's first
 * element. On a match, the actions are updated first and then the profile.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.receivers.ReceiverProfile;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ProfileUpdateReceiver extends ReceiverProfile {

    ProfileUpdateReceiver(PreviewProfileFragment fragment){
        this.fragment = fragment;
    }

    final PreviewProfileFragment fragment;

    @Override
    public void onProfileChanged(List<User> profiles) {
        Set<String> profileIds = new HashSet<String>();
        for(User profile : profiles)
            profileIds.add(profile.getUserId());
        // Nothing is refreshed while userPair is null.
        if(fragment.userPair != null && profileIds.contains(fragment.userPair.first.getName())) {
            fragment.updateActions();
            fragment.updateProfile();
        }
    }
}
