/*
 * Base receiver for session state broadcasts. It only acts on intents whose What extra is 1 and
 * forwards a non-negative State extra to onSessionStateChanged.
 */
package com.zenvitor.android.servers.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class SessionStateReceiver extends BroadcastReceiver {
    public static IntentFilter getIntentFilter() {
        return new IntentFilter("SessionStateChanged");
    }

    public abstract void onSessionStateChanged(int state);

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing What or State extra reads as -1, so such intents never reach the callback.
        // onReceive is final so subclasses keep this filtering.
        if (intent.getIntExtra("What", -1) == 1) {
            int state = intent.getIntExtra("State", -1);
            if (state >= 0)
                onSessionStateChanged(state);
        }
    }
}
