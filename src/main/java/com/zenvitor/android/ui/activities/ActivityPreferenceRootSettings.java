/*
 * Provides a hidden root settings screen that only routes to three sub-screens. onCreate loads the
 * root preference XML and pads the list. findButtons then looks up the three buttons, and
 * bindListeners attaches an opening listener to each, in that order because binding dereferences
 * the looked-up fields. The home arrow finishes the screen, and each resume logs a screen name.
 */
package com.zenvitor.android.ui.activities;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.ui.preferences.AdvancedPreferenceButton;

public class ActivityPreferenceRootSettings extends ActivityPreferenceBase
{
    private AdvancedPreferenceButton appSettingsButton;
    private AdvancedPreferenceButton userSettingsButton;
    private AdvancedPreferenceButton automatedTestsButton;

    /**
     * Keys must exist in activity_root_settings; a missing one leaves its field null, and
     * bindListeners then throws.
     */
    private void findButtons()
    {
        appSettingsButton = (AdvancedPreferenceButton)findPreference("btnAppSettings");
        userSettingsButton = (AdvancedPreferenceButton)findPreference("btnUserSettings");
        automatedTestsButton = (AdvancedPreferenceButton)findPreference("btnAutomatedTests");
    }

    private void bindListeners()
    {
        // Each listener is constructed with this activity.
        appSettingsButton.setOnPreferenceClickListener(new ProgrammerSettingsOpenListener(this));
        userSettingsButton.setOnPreferenceClickListener(new UserSettingsOpenListener(this));
        automatedTestsButton.setOnPreferenceClickListener(new AutomatedTestsOpenListener(this));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        addPreferencesFromResource(R.xml.activity_root_settings);
        // Horizontal padding from a dimension resource, truncated to whole pixels and set on the
        // list's parent.
        int padd_left = (int) AppUtils.getContext().getResources().getDimension(R.dimen.preference_settings_padding);
        ViewGroup list = (ViewGroup)(findViewById(android.R.id.list).getParent());
        list.setPadding(padd_left, 0, padd_left, 0);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        findButtons();
        bindListeners();
    }

    /**
     * Home closes this screen; other items return false and are not consumed.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.logScreen("Show Settings Hidden Root");
    }
}
