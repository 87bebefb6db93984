/*
 * Records completion of the first tutorial tooltip. A panel tap or dismissal appends the tip's key
 * to the stored key string, raises the stored counter, and clears the owner's current tip, while
 * the button does nothing. Once the counter reaches 1, the TUTORIAL_ONE_SHOWN bit is OR-ed into
 * the session's tooltip settings and startAuthorize is called.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.messages.AccountFlags;

class TutorialOneHandler implements TooltipListener {

    final TooltipManager owner;
    final String tutorialKey;
    final UserSession session;

    TutorialOneHandler(TooltipManager owner, String tutorialKey, UserSession session)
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

    /**
     * Keys are joined with no separator. The counter is read back after the increment, so starting
     * from 0 the first call already reaches 1 and sets the flag.
     */
    private void updateCounterAndFinish() {
        AppPreferences.instance.setTutorialOneKeys(AppPreferences.instance.getTutorialOneKeys() + tutorialKey);
        AppPreferences.instance.setTutorialOneCount(AppPreferences.instance.getTutorialOneCount() + 1);

        if (AppPreferences.instance.getTutorialOneCount() >= 1) {
            session.getSettings().setTooltipsShow(session.getSettings().getTooltipsShow() | AccountFlags.TUTORIAL_ONE_SHOWN);
            session.startAuthorize();
        }

        owner.currentTip = null;
    }
}
