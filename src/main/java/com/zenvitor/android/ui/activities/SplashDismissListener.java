/*
 * Dialog dismiss listener that continues the splash flow by opening navigation with the stored
 * splash intent whenever the dialog closes.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;

import com.zenvitor.android.intents.SplashIntent;

class SplashDismissListener implements DialogInterface.OnDismissListener {

    final ActivitySplash splash;
    final SplashIntent item;

    SplashDismissListener(ActivitySplash splash, SplashIntent item) {
        this.splash = splash;
        this.item = item;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        splash.openNavigation(item);
    }

}
