package com.zenvitor.android.controllers;

import com.zenvitor.android.authorize.AuthorizeSession;
import com.zenvitor.android.help_classes.AppGlobals;
import com.zenvitor.android.servers.messages.AccountFlags;

/**
 * Tip handler for tutorial one: a panel tap or a dismissal finishes the tip and records its key.
 */
class TutorialOneHandler implements TutorialTipListener {

    final TutorialTipsController owner;
    final String tutorialKey;
    final AuthorizeSession session;

    TutorialOneHandler(TutorialTipsController owner, String tutorialKey, AuthorizeSession session)
    {
        this.owner = owner;
        this.tutorialKey = tutorialKey;
        this.session = session;
    }

    @Override
    public void onButtonClicked() {
    }

    @Override
    public void onPanelClicked() {
        updateCounterAndFinish();
    }

    @Override
    public void onDismissed() {
        updateCounterAndFinish();
    }

    private void updateCounterAndFinish() {
        // Keys are appended with no separator, so the stored string is every finished key joined
        // end to end, repeats included.
        AppGlobals.AppPreferences.getInstance().setTutorialOneKeys(AppGlobals.AppPreferences.getInstance().getTutorialOneKeys() + tutorialKey);
        AppGlobals.AppPreferences.getInstance().setTutorialOneCount(AppGlobals.AppPreferences.getInstance().getTutorialOneCount() + 1);

        // The threshold is 1, so the very first finished tip sets the flag and restarts
        // authorization.
        if (AppGlobals.AppPreferences.getInstance().getTutorialOneCount() >= 1) {
            session.getAccountInfo().setFlags(session.getAccountInfo().getFlags() | AccountFlags.TUTORIAL_ONE_SHOWN);
            session.startAuthorize();
        }

        owner.currentTip = null;
    }
}
