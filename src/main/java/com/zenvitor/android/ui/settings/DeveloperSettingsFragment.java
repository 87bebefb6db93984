/*
 * Developer settings screen with three cache switches, a clear-caches button and a send-logs
 * button. The host supplies the account through setSelection and a listener through
 * setMessageListener. refreshSettings loads the switches from AppPreferences and the account's
 * settings on resume and on selection, and onPause writes them back. Clearing goes through a
 * confirmation dialog, ClearCacheConfirmListener and ClearCacheTask, which report start and end
 * through notifyListener. Sending logs goes through an input dialog and SendLogsEmailCallback, and
 * the back button sends message 0 to the listener.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.controllers.ButtonCellHolder;
import com.zenvitor.android.controllers.SwitchCellHolder;
import com.zenvitor.android.controllers.TextHeaderHolder;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.central.CentralSettings;
import com.zenvitor.android.ui.activities.SettingsTab;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.io.File;

public class DeveloperSettingsFragment extends Fragment implements View.OnClickListener, ItemChangeListener, TutorialNavigable {
    private LayoutInflater inflater;
    private ItemChangeListener listener;

    private View backButton;
    private TextHeaderHolder cacheHeader;
    private SwitchCellHolder globalRequestsSection;
    private SwitchCellHolder requestsSection;
    private SwitchCellHolder filesSection;
    private ButtonCellHolder clearCacheButton;
    private ButtonCellHolder sendLogsButton;
    /**
     * Set by setSelection and also read by ClearCacheTask on its background thread.
     */
    AuthorizeBase account;
    /**
     * Non-null while a confirmation is open; ConfirmDialogDismissListener clears it, and
     * setSelection dismisses it.
     */
    PopupDialog confirmDialog;

    /**
     * Does nothing until bindViews has run, which is detected through globalRequestsSection. Once
     * the views exist it reads account's settings, so account has to be set by then.
     */
    private void refreshSettings() {
        if (globalRequestsSection != null) {
            // The global switch reflects app-wide server preferences, while the files and requests
            // switches reflect the selected account's settings.
            globalRequestsSection.setChecked(AppPreferences.instance.getServerSettings().isAdvancedConnection());
            filesSection.setChecked(account.getSettings().isCacheFiles());
            requestsSection.setChecked(account.getSettings().isCacheRequests());
        }
    }

    // Deletes the files below the directory; the directories themselves remain.
    void deleteRecursively(File fileOrDirectory) {
        // A null, missing or non-directory argument returns at once, so a plain file passed in is
        // never deleted.
        if (fileOrDirectory == null || !fileOrDirectory.exists() || !fileOrDirectory.isDirectory())
            return;
        for (String child : fileOrDirectory.list()) {
            File file = new File(fileOrDirectory, child);
            // Subdirectories are descended into and emptied the same way, depth first.
            if (file.isDirectory()) {
                deleteRecursively(file);
            } else {
                // A delete that throws is logged, and the walk moves on to the next entry.
                try {
                    file.delete();
                } catch (Exception e) {
                    AppLog.log(e);
                }
            }
        }
    }

    final void showClearCacheDialog() {
        // At most one confirmation is open at a time; while confirmDialog is set, further clicks
        // do nothing.
        if (confirmDialog == null) {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            // With no current activity nothing is shown, and confirmDialog stays null so a later
            // click can try again.
            if (activity != null) {
                // Only the yes button gets a listener; the no button is given none.
                confirmDialog = DialogFactory.showConfirmDialog(activity,
                        null,
                        AppUtils.getProgramController().getString(R.string.clear_caches_confirmation),
                        AppUtils.getProgramController().getString(R.string.yes),
                        new ClearCacheConfirmListener(this),
                        AppUtils.getProgramController().getString(R.string.no),
                        null,
                        null,
                        null);
                // Clearing the reference on dismiss lets the next click open a fresh dialog.
                confirmDialog.setOnDismissListener(new ConfirmDialogDismissListener(this));
            }
        }
    }

    final void showSendLogsDialog() {
        // Uses the program controller's current activity rather than this fragment's, and shows
        // nothing when there is none.
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity != null) {
            DialogFactory.showInputDialog(activity, activity.getString(R.string.reason), null, null,
                    activity.getString(R.string.send), new SendLogsEmailCallback(this, activity), activity.getString(R.string.cancel), null);
        }
    }

    /**
     * Sends message 1 with a boolean payload: true when clearing starts and false when
     * ClearCacheTask finishes.
     */
    void notifyListener(boolean value) {
        if (listener != null)
            listener.onChanged(DeveloperSettingsFragment.this, 1, value);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getTabId() {
        return SettingsTab.DEVELOPER.getValue();
    }

    @Override
    public void setMessageListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(Object extra) {
        account = (AuthorizeBase) extra;
        // A confirmation still open is closed when a new account is selected, before the switches
        // are reloaded for it.
        if (confirmDialog != null)
            confirmDialog.dismiss();
        refreshSettings();
    }

    @Override
    public void onChanged(Object sender, int messageId, Object obj) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backButton.getId() && listener != null)
            listener.onChanged(this, 0, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return this.inflater.inflate(R.layout.fragment_developersettings, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Switch states are saved on every pause. The global flag is always written, and each
        // account flag is written only when it differs from the stored value.
        AppPreferences.instance.getServerSettings().setAdvancedConnection(globalRequestsSection.isChecked(), true);
        CentralSettings settings = account.getSettings();
        if (settings.isCacheFiles() != filesSection.isChecked())
            settings.setCacheFiles(filesSection.isChecked());
        if (settings.isCacheRequests() != requestsSection.isChecked())
            settings.setCacheRequests(requestsSection.isChecked());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the switches from the stored values each time the screen resumes.
        refreshSettings();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run before setupActions, and before refreshSettings can do anything.
        bindViews();
        setupActions();
    }

    private void bindViews() {
        backButton = getView().findViewById(R.id.btnBack);
        cacheHeader = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderCache));
        filesSection = new SwitchCellHolder(getView().findViewById(R.id.viewFiles));
        globalRequestsSection = new SwitchCellHolder(getView().findViewById(R.id.viewGlobalRequests));
        requestsSection = new SwitchCellHolder(getView().findViewById(R.id.viewRequests));
        clearCacheButton = new ButtonCellHolder(getView().findViewById(R.id.viewClearCache));
        sendLogsButton = new ButtonCellHolder(getView().findViewById(R.id.viewSendLogs));
    }

    private void setupActions() {
        ((TextView) (getView().findViewById(R.id.txtHeader))).setText(AppUtils.getContext().getString(R.string.developer_options));
        backButton.setOnClickListener(this);

        // The section header is upper-cased using the device's default locale.
        cacheHeader.setText(AppUtils.getContext().getResources().getString(R.string.cache).toUpperCase());

        globalRequestsSection.setText(AppUtils.getContext().getResources().getString(R.string.global_requests));
        globalRequestsSection.setSummary(AppUtils.getContext().getResources().getString(R.string.global_requests_summary));

        requestsSection.setText(AppUtils.getContext().getResources().getString(R.string.requests));
        requestsSection.setSummary(AppUtils.getContext().getResources().getString(R.string.requests_summary));

        filesSection.setText(AppUtils.getContext().getResources().getString(R.string.files));
        filesSection.setSummary(AppUtils.getContext().getString(R.string.files_summary));

        clearCacheButton.setDividerVisible(false);
        clearCacheButton.setCellType(0);
        clearCacheButton.setText(AppUtils.getContext().getResources().getString(R.string.clear_caches));
        // Both buttons route through small listener classes: ClearCacheClickListener to
        // showClearCacheDialog, and SendLogsClickListener to showSendLogsDialog.
        clearCacheButton.setClickListener(new ClearCacheClickListener(this));

        sendLogsButton.setDividerVisible(false);
        sendLogsButton.setCellType(0);
        sendLogsButton.setText(AppUtils.getContext().getResources().getString(R.string.send_logs));
        sendLogsButton.setClickListener(new SendLogsClickListener(this));
    }
}
