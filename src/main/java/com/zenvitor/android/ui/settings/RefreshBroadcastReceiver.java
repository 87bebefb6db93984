/*
 * Updates the local time shown by PreviewProfileFragment on every broadcast it receives; the
 * intent and its action are not inspected.
 */
package com.zenvitor.android.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshBroadcastReceiver extends BroadcastReceiver {

    RefreshBroadcastReceiver(PreviewProfileFragment previewProfileFragment){
        fragment = previewProfileFragment;
    }

    final PreviewProfileFragment fragment;

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateLocalTime();
    }
}
