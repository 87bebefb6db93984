/*
 * Defines a broadcast contract for the last viewed chat id. Senders build the intent with
 * createIntent, and subclasses registered with getIntentFilter receive the id through
 * onLastViewChanged. The action name and extra key are private, so both ends only match through
 * these helpers.
 */
package com.zenvitor.android.servers.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class ReceiverLastViewId extends BroadcastReceiver {
    private static final String ACTION_NAME = "LastViewChanged";
    private static final String PROP_CHATID = "ChatId";

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION_NAME);
    }

    /**
     * The id travels under the ChatId extra. A null or empty id can be sent, but it is dropped on
     * receipt.
     */
    public static Intent createIntent(String lastViewId) {
        Intent resultIntent = new Intent();
        resultIntent.setAction(ACTION_NAME);
        resultIntent.putExtra(PROP_CHATID, lastViewId);
        return resultIntent;
    }

    public abstract void onLastViewChanged(String lastViewId);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String lastViewId = bundle.getString(PROP_CHATID);
        // Null and empty strings are filtered out, so onLastViewChanged only sees non-empty ids.
        if (!TextUtils.isEmpty(lastViewId))
            onLastViewChanged(lastViewId);
    }

}
