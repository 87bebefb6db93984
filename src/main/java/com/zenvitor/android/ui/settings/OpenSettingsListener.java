/*
 * Dialog button handler that sends the user to the account-management tab of the navigation
 * settings screen and closes the current activity.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenvitor.android.ui.activities.ActivityNavigationSettings;
import com.zenvitor.android.ui.activities.SettingsTab;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    final ReportMenuClickListener menuListener;
    final Activity activity;

    OpenSettingsListener(ReportMenuClickListener menuListener, Activity activity) {
        this.menuListener = menuListener;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent= new Intent(activity, ActivityNavigationSettings.class);
        intent.putExtra("currentTab", SettingsTab.ACCOUNT_MANAGEMANT.getValue());
        // Together these flags launch settings as the root of a freshly cleared task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        menuListener.fragment.startActivity(intent);

        // The hosting activity is finished too, after the start request has been made.
        activity.finish();
    }
}
