/*
 * Resends a failed password change when the error dialog's retry button is pressed, passing the
 * original request back to the settings activity's updatePassword.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

class RetryPasswordChangeListener implements DialogInterface.OnClickListener {
    private final PasswordChangeCallback callback;

    RetryPasswordChangeListener(PasswordChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.updatePassword(callback.request);
    }
}
