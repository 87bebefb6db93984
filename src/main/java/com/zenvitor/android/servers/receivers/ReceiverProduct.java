/*
 * Receives product installation broadcasts matched by getIntentFilter and hands subclasses the
 * product id from the Id extra through onProductInstalled.
 */
package com.zenvitor.android.servers.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class ReceiverProduct extends BroadcastReceiver {

    private static final String ACTION_NAME = "ProductInstallation";
    private static final String PROP_ID = "Id";

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION_NAME);
    }

    public abstract void onProductInstalled(String productId);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Missing extras yield a null id, which the isEmpty check drops along with empty ids, so
        // the callback never gets null or empty.
        String productId = bundle == null ? null : bundle.getString(PROP_ID);
        if (!TextUtils.isEmpty(productId))
            onProductInstalled(productId);
    }

}
