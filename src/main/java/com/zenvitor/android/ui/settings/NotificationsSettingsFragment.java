/*
 * Shows and edits notification preferences: five on/off switches, a do-not-disturb switch and a
 * start/end time row. Views are wrapped in holders in onViewCreated. They are filled from the
 * CentralSettings inside the AuthorizeBase given to setSelection, both on resume and on each new
 * selection, and changed values are written back in onPause. The two times live as Integer tags on
 * dndTimeRow and are set by the start and end picker listeners, which share the dialog field so
 * that only one picker is open at a time.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.controllers.DualValueController;
import com.zenvitor.android.controllers.SwitchCellHolder;
import com.zenvitor.android.controllers.TextHeaderHolder;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.DateUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.servers.central.CentralSettings;
import com.zenvitor.android.ui.activities.SettingsTab;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.Locale;

public class NotificationsSettingsFragment extends Fragment implements View.OnClickListener, ItemChangeListener, TutorialNavigable {

    private LayoutInflater inflater;
    private SwitchCellHolder pushRow;
    private SwitchCellHolder emailRow;
    private SwitchCellHolder newsRow;
    private SwitchCellHolder tipsRow;
    private SwitchCellHolder soundRow;
    private SwitchCellHolder dndRow;
    private TextHeaderHolder dndHeader;
    private TextHeaderHolder notificationsHeader;
    private TextHeaderHolder emailHeader;
    private ItemChangeListener actionListener;
    private View backButton;

    /**
     * Needs the fragment's view, so it runs from onViewCreated; until then every holder is null,
     * which loadSettings detects through pushRow.
     */
    private void initViews() {
        backButton = getView().findViewById(R.id.btnBack);
        pushRow = new SwitchCellHolder(getView().findViewById(R.id.viewPush));
        newsRow = new SwitchCellHolder(getView().findViewById(R.id.viewNewsAndUpdates));
        emailRow = new SwitchCellHolder(getView().findViewById(R.id.viewPeriodicEmail));
        tipsRow = new SwitchCellHolder(getView().findViewById(R.id.viewUsefulTips));
        soundRow = new SwitchCellHolder(getView().findViewById(R.id.viewNotificationSound));
        dndRow = new SwitchCellHolder(getView().findViewById(R.id.viewDoNotDisturb));

        emailHeader = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderEmailSubscriptions));
        notificationsHeader = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderNotifications));
        dndHeader = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderDisturbMode));

        dndTimeRow = new DualValueController(getView().findViewById(R.id.viewDoNotDisturbTime));
    }

    /**
     * Restores the locale that switchToEnglish returned once a picker has been shown; null means
     * nothing was switched, and failures are only logged so the dialog still appears.
     */
    void applyLocale(Locale locale) {
        try {
            if (locale != null) {
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = locale;
                res.updateConfiguration(conf, dm);
            }
        } catch (Exception ex) {
            AppLog.log(ex);
       }
    }

    /**
     * Shows the time row only while do-not-disturb is on; it is called both when settings load and
     * on every toggle of the switch.
     */
    void setDndEnabled(boolean value){
        dndTimeRow.setVisible(value);
    }

    /**
     * Sets the labels and wires the switch and both time values to their listener classes; it must
     * follow initViews, whose holders it uses.
     */
    private void bindListeners() {
        TextView tlheaderText = (TextView) getView().findViewById(R.id.txtHeader);
        tlheaderText.setText(AppUtils.getContext().getString(R.string.settings));

        backButton.setOnClickListener(this);
        pushRow.setText(AppUtils.getContext().getString(R.string.receive_push_notifications));
        emailRow.setText(AppUtils.getContext().getString(R.string.periodic_email_notifications));

        newsRow.setText(AppUtils.getContext().getString(R.string.news_and_updates));

        tipsRow.setText(AppUtils.getContext().getString(R.string.useful_tips));

        soundRow.setText(AppUtils.getContext().getString(R.string.notification_sound));

        dndRow.setText(AppUtils.getContext().getString(R.string.do_not_disturb_mode));

        dndTimeRow.setHeader(AppUtils.getContext().getString(R.string.from)+":");
        dndTimeRow.setHeader2(AppUtils.getContext().getString(R.string.to)+":");

        dndRow.setCheckedListener(new DndCheckedListener(this));

        dndTimeRow.setValueClickListener(new StartTimeClickListener(this));

        dndTimeRow.setValue2ClickListener(new EndTimeClickListener(this));

        notificationsHeader.setText(AppUtils.getContext().getString(R.string.new_messages_notifications).toUpperCase());
        emailHeader.setText(AppUtils.getContext().getString(R.string.email_subscriptions).toUpperCase());
        dndHeader.setText("");
    }

    // Temporarily switches the resources to English; returns the previous locale, or null if nothing was changed
    final Locale switchToEnglish(){
        Locale currentLanguage = null;
        // Any language code other than "en" causes the switch; the locale returned is what the
        // click listeners later hand to applyLocale.
        if (!LanguageManager.getLanguage().equals("en")) {
            try {
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                currentLanguage = conf.locale;
                conf.locale = Locale.ENGLISH;
                res.updateConfiguration(conf, dm);
            } catch (Exception ex) {
                AppLog.log(ex);
            }
        }

        return currentLanguage;
    }

    /**
     * The open time picker, or null; the click listeners open a new one only while it is null, and
     * the dismiss listeners reset it.
     */
    PopupDialog dialog;
    /**
     * The first tag holds the start time and the second tag the end time, as Integer values from
     * CentralSettings.combineTime; the pickers and onPause unbox both.
     */
    DualValueController dndTimeRow;

    /**
     * Copies the stored states into the switches, treating 1 as on and any other value as off,
     * then sets both tags and their formatted times.
     */
    private void loadSettings() {
        // Does nothing before the views exist; onResume loads again once they do.
        if (pushRow != null) {
            CentralSettings settings = this.settings.getSettings();

            pushRow.setChecked(settings.getPushNotificationState() == 1);
            soundRow.setChecked(settings.getNotificationSoundState() == 1);
            emailRow.setChecked(settings.getEmailNotificationState() == 1);
            tipsRow.setChecked(settings.getTipsNotificationState() == 1);
            newsRow.setChecked(settings.getNewsNotificationState() == 1);
            dndRow.setChecked(settings.getNotDisturbMode() == 1);
            dndTimeRow.setFirstTag(settings.getNotDisturbDateFrom());
            dndTimeRow.setSecondTag(settings.getNotDisturbDateTo());
            dndTimeRow.setValue(DateUtils.formatUtc(settings.getNotDisturbDateFromValue().getTime()));
            dndTimeRow.setValue2(DateUtils.formatUtc(settings.getNotDisturbDateToValue().getTime()));
            dndTimeRow.setValueGravity(Gravity.CENTER);
            dndTimeRow.setValue2Gravity(Gravity.CENTER);
            // Applied after the values so the time row's visibility matches the switch state just
            // loaded.
            setDndEnabled(settings.getNotDisturbMode() == 1);

        }
    }

    private AuthorizeBase settings;
    @Override
    public void setMessageListener(ItemChangeListener b) {
        this.actionListener = b;
    }

    @Override
    public void setSelection(Object obj) {
        // This is also the object that loadSettings and onPause read, so it has to be supplied
        // before the fragment resumes.
        settings = (AuthorizeBase) obj;
        loadSettings();
        // An open picker dialog is asked to refresh after the reload.
        if(dialog != null)
            dialog.refresh();
    }

    @Override
    public void onChanged(Object sender, int msg_id, Object data) {

    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getTabId() {
        return SettingsTab.NOTIFICATIONS.getValue();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this handler; a tap sends message id 0 with no
        // data.
        if (view.getId() == backButton.getId()) {
            if (actionListener != null) {
                actionListener.onChanged(this, 0, null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without a parent, so the layout root is returned unattached to container.
        return this.inflater.inflate(R.layout.fragment_notificationssettings, null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each setting is written only when the switch or tag differs from the stored value, with
        // checked mapped to 1 and unchecked to 0. For example, sound checked over a stored 0 calls
        // setNotificationSoundState(1), while an unchanged value calls no setter.
        CentralSettings settings = this.settings.getSettings();
        if (settings.getPushNotificationState() != (pushRow.isChecked() ? 1 : 0))
            settings.setPushNotificationState(pushRow.isChecked() ? 1 : 0);
        if (settings.getNotificationSoundState() != (soundRow.isChecked() ? 1 : 0))
            settings.setNotificationSoundState(soundRow.isChecked() ? 1 : 0);
        if (settings.getEmailNotificationState() != (emailRow.isChecked() ? 1 : 0))
            settings.setEmailNotificationState(emailRow.isChecked() ? 1 : 0);
        if (settings.getTipsNotificationState() != (tipsRow.isChecked() ? 1 : 0))
            settings.setTipsNotificationState(tipsRow.isChecked() ? 1 : 0);
        if (settings.getNotDisturbMode() != (dndRow.isChecked() ? 1 : 0))
            settings.setNotDisturbMode(dndRow.isChecked() ? 1 : 0);
        // Both tags have to hold Integer values here, since they are unboxed for the comparison
        // and the setter.
        if (settings.getNotDisturbDateFrom() != (int)(Integer) dndTimeRow.getFirstTag())
            settings.setNotDisturbDateFrom((int)(Integer)dndTimeRow.getFirstTag());
        if (settings.getNotDisturbDateTo() != (int)(Integer)dndTimeRow.getSecondTag())
            settings.setNotDisturbDateTo((int)(Integer) dndTimeRow.getSecondTag());
        if (settings.getNewsNotificationState() != (newsRow.isChecked() ? 1 : 0))
            settings.setNewsNotificationState(newsRow.isChecked() ? 1 : 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.logScreen("Show Notifications");
        // Runs after any earlier onPause has saved the edits, so the screen shows the stored
        // values each time it returns.
        loadSettings();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first because bindListeners uses the holders it creates.
        initViews();
        bindListeners();
    }
}
