/*
 * Provides a hidden per-user settings screen backed by the active UserSession's CentralSettings
 * and public profile. onCreate inflates the XML, looks up the controls and loads them once.
 * onPause writes back only the values that differ, and if any did, it starts authorization of the
 * session again. Without a session, loading leaves the switches at their XML defaults and saving
 * does nothing.
 */
package com.zenvitor.android.ui.activities;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.servers.central.CentralSettings;
import com.zenvitor.android.ui.preferences.AdvancedSwitchPreference;
import com.zenvitor.android.ui.preferences.AdvancedTextPreference;

public class ActivityPreferenceUserSettings extends ActivityPreferenceBase
{
	private AdvancedSwitchPreference adminChannelSwitch;
	private AdvancedSwitchPreference showEmptyChatsSwitch;
	private AdvancedSwitchPreference invisibleModeSwitch;
	private AdvancedSwitchPreference requestsSwitch;
	private AdvancedSwitchPreference filesSwitch;
	/**
	 * A text row that shows the active user key rather than a toggle.
	 */
	private AdvancedTextPreference serverTypePreference ;

	private void findPreferences()
	{
		adminChannelSwitch = (AdvancedSwitchPreference)findPreference("switchAdminChanel");
		showEmptyChatsSwitch = (AdvancedSwitchPreference)findPreference("switchShowEmptyChats");
		invisibleModeSwitch = (AdvancedSwitchPreference)findPreference("switchInvisibleMode");
		requestsSwitch = (AdvancedSwitchPreference)findPreference("switchRequests");
		filesSwitch = (AdvancedSwitchPreference)findPreference("switchFiles");
		serverTypePreference = (AdvancedTextPreference)findPreference("serverType");
	}
	
	private void loadSettings()
	{
		// Set even when there is no session, because the key comes from Authorizer directly.
		serverTypePreference.setValue(Authorizer.getActiveUserKey());
		UserSession user = Authorizer.getSession();
		if (user != null)
		{
			CentralSettings centralSettings = user.getSettings();
			// The admin channel is stored as an int, and any positive value shows as on.
			adminChannelSwitch.setChecked(centralSettings.getAdminChannel() > 0);
			requestsSwitch.setChecked(centralSettings.isCacheRequests());
			filesSwitch.setChecked(centralSettings.isCacheFiles());
			invisibleModeSwitch.setChecked(user.getPublicProfile().isInvisibleMode());
			// A stored true hides empty chats, so the switch then appears off.
			showEmptyChatsSwitch.setChecked(!centralSettings.isHideEmptyChats());
		}
	}
	
	/**
	 * Compares each switch with its stored value, calls a setter only on a difference, and tracks
	 * whether anything changed.
	 */
	private void saveSettings()
	{
		UserSession user = Authorizer.getSession();
		if (user != null)
		{
			CentralSettings centralSettings = user.getSettings();
			UserPublicSettings profile = user.getPublicProfile();
			// A session without CentralSettings is skipped entirely, including the invisible-mode
			// profile change.
			if (centralSettings != null)
			{
				boolean changed = false;
				// The switch is compared with 1 or 0, so any other stored value gets rewritten.
				// For example, stored 2 with the switch on gives 2 != 1, which sets 1 and shows
				// the restart toast even though the switch looked unchanged.
				if (centralSettings.getAdminChannel() != (adminChannelSwitch.isChecked() ? 1 : 0))
				{
					changed = true;
					centralSettings.setAdminChannel(adminChannelSwitch.isChecked() ? 1 : 0);
					// Uses the application context, which outlives this activity as it pauses.
					Toast.makeText(AppUtils.getContext(), "Please restart App to see changes!", Toast.LENGTH_LONG).show();
				}
				if (centralSettings.isCacheRequests() != requestsSwitch.isChecked())
				{
					changed = true;
					centralSettings.setCacheRequests(requestsSwitch.isChecked());
				}
				if (centralSettings.isCacheFiles() != filesSwitch.isChecked())
				{
					changed = true;
					centralSettings.setCacheFiles(filesSwitch.isChecked());
				}
				if (profile.isInvisibleMode() != invisibleModeSwitch.isChecked())
				{
					changed = true;
					profile.setInvisibleMode(invisibleModeSwitch.isChecked());
				}
				// The switch shows the inverse of the stored "hide empty chats" flag
				if (centralSettings.isHideEmptyChats() == showEmptyChatsSwitch.isChecked())
				{
					changed = true;
					centralSettings.setHideEmptyChats(!showEmptyChatsSwitch.isChecked());
				}
				
				// Only when at least one value changed is the session authorized again, which sends
				// the changed settings (their setters mark them). Leaving without edits has no effect.
				if (changed)
				{
					user.startAuthorize();
				}
			}
		}
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		addPreferencesFromResource(R.xml.activity_user_settings);
		// Padding in whole pixels, applied to the list's parent on the left and right only.
		int padd_left = (int)AppUtils.getContext().getResources().getDimension(R.dimen.preference_settings_padding);
		ViewGroup list = (ViewGroup)(findViewById(android.R.id.list).getParent());
		list.setPadding(padd_left, 0, padd_left, 0);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The lookup must come before loadSettings, which dereferences the fields.
		findPreferences();
		loadSettings();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		boolean result;
		switch (item.getItemId())
		{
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
	protected void onPause()
	{
		super.onPause();
		// Runs on every pause; when nothing differs, no setter is called and authorization does
		// not start.
		saveSettings();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Logs a fixed screen name on every resume.
		AnalyticsTracker.logScreen("Show Settings Hidden User");
	}
}
