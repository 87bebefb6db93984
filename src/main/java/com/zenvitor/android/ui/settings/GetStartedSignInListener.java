/*
 * Called when the intro pager reaches its end: it reveals the owner's sign-in button and stores
 * the get-started flag, so later visits show the button straight away.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.controllers.PagerEndListener;
import com.zenvitor.android.help_classes.config.AppPreferences;

class GetStartedSignInListener implements PagerEndListener {

    final GetStartedFragment owner;

    GetStartedSignInListener(GetStartedFragment parent) {
        owner = parent;
    }

    @Override
    public void onEnd() {
        owner.signInButton.setVisibility(View.VISIBLE);
        AppPreferences.instance.setGetStartedComplete(true);
    }
}
