/*
 * Retry button handler for a failed e-mail change. It resends the same ChangeEmailRequest through
 * the navigation settings activity's updateEmail.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

class RetryEmailChangeListener implements DialogInterface.OnClickListener {
    final EmailChangeCallback owner;

    RetryEmailChangeListener(EmailChangeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.updateEmail(owner.model);
    }
}
