/*
 * Receives profile change broadcasts and passes the parcelable list of changed User objects, read
 * from the User extra, to onProfileChanged.
 */
package com.zenvitor.android.servers.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zenvitor.android.servers.central.User;

import java.util.ArrayList;
import java.util.List;

public abstract class ReceiverProfile extends BroadcastReceiver {

    /**
     * The action string contains a space and must match the sender's action exactly.
     */
    private static final String ACTION_NAME = "PROFILE CHANGED";
    private static final String PROP_USER = "User";

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION_NAME);
    }

    public abstract void onProfileChanged(List<User> updatedUsers);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The list is null when there are no extras or no User entry, and then no callback runs.
        // An empty list is still delivered.
        ArrayList<User> listUpdatedUsers = bundle == null ? null : bundle.<User>getParcelableArrayList(PROP_USER);
        if (listUpdatedUsers != null)
            onProfileChanged(listUpdatedUsers);
    }

}
