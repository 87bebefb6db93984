/*
 * When the dialog is dismissed, relaunches the splash through the program controller with a
 * SplashIntent built from the facade, which runs start-up routing again.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.intents.SplashIntent;

class DismissListener implements DialogInterface.OnDismissListener {
    final ActivityFacade facade;

    DismissListener(ActivityFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.getProgramController().launchSplash(new SplashIntent(facade));
    }
}
