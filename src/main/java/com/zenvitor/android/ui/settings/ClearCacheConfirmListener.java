/*
 * Handles the yes answer of the clear-cache confirmation: it first tells the fragment's listener
 * that clearing has started, then runs ClearCacheTask on the shared ExecutorPools pool.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

import com.zenvitor.android.servers.ExecutorPools;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

    final DeveloperSettingsFragment fragment;

    ClearCacheConfirmListener(DeveloperSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.notifyListener(true);
        new ClearCacheTask(this).executeOnExecutor(ExecutorPools.pool);
    }
}
