/*
 * Defines a logout broadcast. Receivers registered with getIntentFilter get the intent's extras
 * passed unchanged to onLogout, and createBundle builds extras holding the session user's name.
 */
package com.zenvitor.android.servers.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zenvitor.android.authorize.UserSession;

public abstract class ReceiverLogout extends BroadcastReceiver {

    private static final String ACTION_NAME = "ActionLogout";

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION_NAME);
    }

    public static Bundle createBundle(UserSession auth) {
        Bundle bundle = new Bundle();
        // Stores the name that the UserSession reports at call time under the User key.
        bundle.putString("User", auth.getName());
        return bundle;
    }

    public abstract void onLogout(Bundle bundle);

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras returns null when the intent has no extras, so onLogout implementations can
        // receive a null bundle.
        Bundle bundle = intent.getExtras();
        onLogout(bundle);
    }
}
