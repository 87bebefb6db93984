/*
 * Hosts a hidden developer preference screen that mirrors the shared DeveloperSettings object and
 * the secure-connection flag, and offers actions on two log files. onCreate inflates the
 * preference XML, findPreferences looks up every control and attaches click listeners, and
 * loadSettings copies stored values into the switches. Values flow back only in onPause through
 * saveSettings, so every exit from the screen persists the switches and nothing is written while
 * it is open. The log actions check the error log and logcat paths, then view one file, let the
 * user pick between two, or share the existing ones by email.
 */
package com.zenvitor.android.ui.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.device.AppInstallInfo;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.DeveloperSettings;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.StoragePaths;
import com.zenvitor.android.servers.session.PushToken;
import com.zenvitor.android.ui.dialogs.AlertDialogBuilder;
import com.zenvitor.android.ui.preferences.AdvancedPreferenceButton;
import com.zenvitor.android.ui.preferences.AdvancedSwitchPreference;
import com.zenvitor.android.ui.preferences.AdvancedTextPreference;

import java.io.File;
import java.util.ArrayList;

public class ActivityPreferenceProgrammerSettings extends ActivityPreferenceBase {
    /**
     * Switch and button references are filled by findPreferences and stay null until onCreate has
     * loaded the preference XML.
     */
    private AdvancedSwitchPreference developerModeSwitch;
    private AdvancedSwitchPreference advancedModeSwitch;
    private AdvancedSwitchPreference advancedConnectionSwitch;
    private AdvancedSwitchPreference secureConnectionSwitch;
    private AdvancedSwitchPreference standardPushNotificationSwitch;
    private AdvancedSwitchPreference renderFormattingSwitch;
    private AdvancedSwitchPreference requestsCacheSwitch;
    private AdvancedSwitchPreference repeatAudioSwitch;
    private AdvancedSwitchPreference removedAndIgnoreChatsSwitch;
    private AdvancedPreferenceButton showLogsButton;
    private AdvancedPreferenceButton sendLogsButton;
    private AdvancedPreferenceButton outOfMemoryButton;
    private AdvancedPreferenceButton exceptionButton;
    /**
     * Text rows whose summaries show the Android ID and the push token; each gets a click listener
     * constructed with this activity.
     */
    AdvancedTextPreference deviceIdPreference;
    AdvancedTextPreference pushTokenPreference;

    /**
     * Keys must match those in activity_programmer_settings; a missing key leaves its field null,
     * and the listener calls below would then throw.
     */
    private void findPreferences() {
        developerModeSwitch = (AdvancedSwitchPreference)findPreference("switchDeveloperMode");
        removedAndIgnoreChatsSwitch = (AdvancedSwitchPreference)findPreference("switchRemovedAndIgnoreChats");
        advancedModeSwitch = (AdvancedSwitchPreference)findPreference("switchAdvancedMode");
        secureConnectionSwitch = (AdvancedSwitchPreference)findPreference("switchSecureConnection");
        advancedConnectionSwitch = (AdvancedSwitchPreference)findPreference("switchAdvancedConnection");
        standardPushNotificationSwitch = (AdvancedSwitchPreference)findPreference("switchStandardPushNotification");
        renderFormattingSwitch = (AdvancedSwitchPreference)findPreference("switchRenderFormatting");
        showLogsButton = (AdvancedPreferenceButton)findPreference("btnShowLogs");
        sendLogsButton = (AdvancedPreferenceButton)findPreference("btnSendLogs");
        exceptionButton = (AdvancedPreferenceButton)findPreference("btnGenerateException");
        outOfMemoryButton = (AdvancedPreferenceButton)findPreference("btnGenerateOutOfMemoryException");
        repeatAudioSwitch = (AdvancedSwitchPreference)findPreference("switchRepeatAudio");
        requestsCacheSwitch = (AdvancedSwitchPreference)findPreference("switchRequestsCache");
        deviceIdPreference = (AdvancedTextPreference)findPreference("txtDeviceId");
        pushTokenPreference = (AdvancedTextPreference)findPreference("txtPushToken");
        // Each listener is given this activity; showLogs and sendLogsByEmail are package-visible,
        // so classes in this package can reach them.
        exceptionButton.setOnPreferenceClickListener(new ProgrammerCrashPreferenceClickListener(this));
        deviceIdPreference.setOnPreferenceClickListener(new DeviceIdCopyClickListener(this));
        pushTokenPreference.setOnPreferenceClickListener(new PushTokenCopyClickListener(this));
        outOfMemoryButton.setOnPreferenceClickListener(new ArrayCrashPreferenceClickListener(this));
        showLogsButton.setOnPreferenceClickListener(new ShowLogsPreferenceClickListener(this));
        sendLogsButton.setOnPreferenceClickListener(new SendLogsPreferenceClickListener(this));
    }

    private void loadSettings() {
        // Summaries are read once at creation; a token that changes later is not shown until the
        // screen is created again.
        deviceIdPreference.setSummary(DeviceInfo.getAndroidId());
        pushTokenPreference.setSummary(PushToken.getInstance().getToken());
        // The object returned here is the one the remaining switches read from and the one
        // saveSettings writes to.
        DeveloperSettings developerSettings = AppPreferences.instance.getServerSettings();
        requestsCacheSwitch.setChecked(developerSettings.isRequestCache());
        developerModeSwitch.setChecked(developerSettings.isDeveloperMode());
        advancedModeSwitch.setChecked(developerSettings.isAdvancedMode());
        standardPushNotificationSwitch.setChecked(developerSettings.isStandardNotification());
        advancedConnectionSwitch.setChecked(developerSettings.isAdvancedConnection());
        renderFormattingSwitch.setChecked(developerSettings.isRenderFormatting());

        // The secure-connection flag lives on AppPreferences itself rather than in
        // DeveloperSettings, so it is loaded and saved separately.
        secureConnectionSwitch.setChecked(AppPreferences.instance.isSecureConnection());
        repeatAudioSwitch.setChecked(developerSettings.isRepeatAudioToVoiceCell());
        removedAndIgnoreChatsSwitch.setChecked(developerSettings.isSeeAllChats());
    }

    private void saveSettings() {
        // Set directly on AppPreferences, outside the DeveloperSettings object that is saved
        // below.
        AppPreferences.instance.setSecureConnection(secureConnectionSwitch.isChecked());

        DeveloperSettings developerSettings = AppPreferences.instance.getServerSettings();
        // Each setter receives false as its second argument, and the whole object is persisted by
        // the single save() call at the end.
        developerSettings.setDeveloperMode(developerModeSwitch.isChecked(), false);
        developerSettings.setAdvancedMode(advancedModeSwitch.isChecked(), false);
        developerSettings.setStandardNotification(standardPushNotificationSwitch.isChecked(), false);
        developerSettings.setAdvancedConnection(advancedConnectionSwitch.isChecked(), false);
        developerSettings.setRenderFormatting(renderFormattingSwitch.isChecked(), false);
        developerSettings.setRequestCache(requestsCacheSwitch.isChecked(), false);

        // The stored value is compared before setSeeAllChats overwrites it; reversing the order
        // would make the two always equal, and the chat reload flag would never be raised. For
        // example, stored false with the switch on marks the user storage to reload chats.
        boolean ignoreAndRemovedChats = removedAndIgnoreChatsSwitch.isChecked();
        if (developerSettings.isSeeAllChats() != ignoreAndRemovedChats)
            Authorizer.getUserStorage().setNeedReloadChat(true);

        developerSettings.setSeeAllChats(ignoreAndRemovedChats, false);
        developerSettings.setRepeatAudioToVoiceCell(repeatAudioSwitch.isChecked());
        developerSettings.save();
    }

    /**
     * Shares whichever of the two log files exist through the system chooser with an
     * ACTION_SEND_MULTIPLE intent. When neither file exists, it only shows a toast. Any throwable
     * while building or launching the intent is shown in a long toast and logged instead of
     * propagating.
     */
    final void sendLogsByEmail()
    {
        File f1 = new File(StoragePaths.getErrorLogPath());
        File f2 = new File(StoragePaths.getLogcatPath());

        boolean f1_exists = f1.exists();
        boolean f2_exists = f2.exists();

        if (!f1_exists && !f2_exists)
        {
            Toast.makeText(this, String.format("Files %s and %s not exist.", f1.getAbsolutePath(), f2.getAbsoluteFile()), Toast.LENGTH_SHORT).show();
        }
        else
        {
            try
            {
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"logs.first@mail.example", "logs.second@mail.example"});
                // The subject carries the installed version name.
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format("Chat App Logs v: %s", AppInstallInfo.getVersionName()));

                // Only existing files are attached, so when only the logcat exists the list has a
                // single entry.
                ArrayList<Uri> uris = new ArrayList<Uri>();
                if (f1_exists)
                    uris.add(Uri.fromFile(f1));
                if (f2_exists)
                    uris.add(Uri.fromFile(f2));

                // The body lists device model, screen diagonal, resolution, core count, OS version
                // and system locale, followed by a closing line.
                String additional_text = String.format("Device Name: %s\n", DeviceInfo.getModel()) +
                        String.format("Inches: %s\n", DeviceInfo.getScreenDiagonal()) +
                        String.format("Resolution: %s x %s\n", DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight()) +
                        String.format("Cores count: %s\n", DeviceInfo.getCpuCount()) +
                        String.format("OS Version: %s\n", DeviceInfo.getOsVersion()) +
                        String.format("Device Locale: %s\n", LanguageManager.getSystemLanguageTag());

                additional_text += "Dear Alex and Sam, please check my logs! Best regards!";
                emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, additional_text);
                // Wrapping the intent in a chooser shows the app picker instead of sending
                // straight to a default app.
                startActivity(Intent.createChooser(emailIntent, "Sending email..."));
            } catch (Throwable t) {
                Toast.makeText(this,
                        "Request failed try again: " + t.toString(),
                        Toast.LENGTH_LONG).show();
                AppLog.log(t);
            }
        }
    }

    /**
     * Opens a log for reading. When both files exist, a picker dialog opens. When exactly one
     * exists, it opens directly with an ACTION_VIEW text/plain intent. When neither exists, a
     * toast names both paths.
     */
    final void showLogs()
    {
        File f1 = new File(StoragePaths.getErrorLogPath());
        File f2 = new File(StoragePaths.getLogcatPath());

        boolean f1_exists = f1.exists();
        boolean f2_exists = f2.exists();

        if (!f1_exists && !f2_exists)
        {
            Toast.makeText(this,
                    String.format("Files %s and %s not exist.", f1.getAbsolutePath(), f2.getAbsoluteFile()),
                    Toast.LENGTH_SHORT
            ).show();
        }
        else if (f1_exists && f2_exists)
        {
            chooseLogFile();
        }
        else if (f1_exists)
        {
            Uri uri = Uri.fromFile(f1);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "text/plain");
            startActivity(intent);
        }
        else if (f2_exists)
        {
            Uri uri = Uri.fromFile(f2);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "text/plain");
            startActivity(intent);
        }
    }

    /**
     * Shows a two-item dialog; the same options array goes to LogFileOpenListener, so a tapped
     * index can be mapped back to its label.
     */
    private void chooseLogFile()
    {
        // The dialog is built on the activity that the program controller reports as current,
        // which is not necessarily this instance.
        AlertDialogBuilder builder = new AlertDialogBuilder(AppUtils.getProgramController().getCurrentActivity());
        builder.setTitle("Choose log file");
        builder.setNegativeButton("Cancel", null);
        // Items follow the f1, f2 order used elsewhere: error log first, logcat second.
        final String[] options = new String[]{ "Error Log", "Log Cat" };
        builder.setItems(options, new LogFileOpenListener(this, options));
        builder.showDialog();
    }


    /**
     * The order matters: the XML must be added before findPreferences, and findPreferences must
     * run before loadSettings, which dereferences the fields it fills.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        addPreferencesFromResource(R.xml.activity_programmer_settings);
        // getDimension yields pixels as a float, which the cast truncates; the padding goes on the
        // left and right of the list's parent container, while top and bottom stay zero.
        int padd_left = (int) AppUtils.getContext().getResources().getDimension(R.dimen.preference_settings_padding);
        ViewGroup list = (ViewGroup)(findViewById(android.R.id.list).getParent());
        list.setPadding(padd_left, 0, padd_left, 0);


        // Shows the home arrow that onMenuItemSelected handles.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        findPreferences();
        loadSettings();
    }

    /**
     * The home arrow closes the screen and is reported as handled; any other item returns false,
     * so it is not consumed here.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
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

    /**
     * saveSettings runs after the base pause on every pause, including while finishing, so leaving
     * by either the home arrow or back persists the switches.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveSettings();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Logs a fixed screen name each time the screen comes to the front.
        AnalyticsTracker.logScreen("Show Settings Hidden App");
    }
}
