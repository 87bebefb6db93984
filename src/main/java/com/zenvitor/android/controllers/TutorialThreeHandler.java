/*
 * Handles the third tutorial tooltip. Its button closes the tip and opens a tutorial browser
 * screen. A panel tap or dismissal records the tip's key and raises a stored counter. The
 * TUTORIAL_THREE_SHOWN bit and startAuthorize follow only once that counter reaches 3.
 */
package com.zenvitor.android.controllers;

import android.app.Activity;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.intents.BrowserIntent;
import com.zenvitor.android.intents.ShowType;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.messages.AccountFlags;

class TutorialThreeHandler implements TooltipListener {

    final TooltipManager owner;
    final String tutorialKey;
    final UserSession session;

    TutorialThreeHandler(TooltipManager owner, String tutorialKey, UserSession session)
    {
        this.owner = owner;
        this.tutorialKey = tutorialKey;
        this.session = session;
    }

    @Override
    public void onButtonClicked() {
        // Acts only when there is a current activity. owner.currentTip must then be non-null,
        // since it is hidden and cleared before the browser screen starts. The screen opens
        // externally with a back button, a tutorials header, and the given reference name.
        Activity currActivity = AppUtils.getProgramController().getCurrentActivity();
        if (currActivity != null) {
            owner.currentTip.hide();
            owner.currentTip = null;

            BrowserIntent intent = new BrowserIntent(currActivity);
            intent.setShowBackButton(true);
            intent.setOpenExternal(true);
            intent.setShowType(ShowType.TUTORIAL);
            intent.setHeaderText(AppUtils.getContext().getString(R.string.tutorials));
            intent.setShowBackButton(true);
            intent.setLineColor(AppUtils.getProgramController().getResources().getColor(R.color.lrp_green4));
            intent.setBackStyle(R.drawable.style_back_pals);
            intent.setReferenceName("using_hp_basics_video");
            currActivity.startActivity(intent.buildIntent());
            currActivity.overridePendingTransition(-1, - 1);
        }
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
     * The counter is checked after the increment. For example, 0 becomes 1 and then 2 with no
     * flag, and the third completion makes it 3 and sets the flag. Any later completion sets the
     * flag and calls startAuthorize again, since the check is >= 3.
     */
    private void updateCounterAndFinish() {
        AppPreferences.instance.setTutorialThreeKeys(AppPreferences.instance.getTutorialThreeKeys() + tutorialKey);
        AppPreferences.instance.setTutorialThreeCount(AppPreferences.instance.getTutorialThreeCount() + 1);

        if (AppPreferences.instance.getTutorialThreeCount() >= 3) {
            session.getSettings().setTooltipsShow(session.getSettings().getTooltipsShow() | AccountFlags.TUTORIAL_THREE_SHOWN);
            session.startAuthorize();
        }

        owner.currentTip = null;
    }
}
