/*
 * Last step of account creation. It receives the user returned by the update request and hides
 * progress. When no user came back it shows a connection toast; otherwise it stores the user on
 * the facade's profile and opens CREATE1.
 */
package com.zenvitor.android.ui.activities;

import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.JUser;
import com.zenvitor.android.servers.central.UserListener;

class FacadeUserCallback implements UserListener {

    final FacadeAuthCallback owner;

    FacadeUserCallback(FacadeAuthCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onUser(IUser model) {
        owner.owner.owner.facade.setProgressVisible(false);
        if (model == null) {
            Toast.makeText(owner.owner.owner.facade, owner.owner.owner.facade.getString(R.string.check_internet_connection) + "\nCant get user profile!", Toast.LENGTH_SHORT).show();
        }
        else {
            // model must be a JUser, or the cast throws.
            owner.owner.owner.facade.profile.setJUser((JUser) model);
            owner.owner.owner.facade.showScreen(FacadeState.CREATE1, owner.owner.owner.facade.profile);
        }
    }
}
