/*
 * Settings screen for changing the account password, made of two password input cells, an
 * explanatory text cell and a save button. The host hands over the account through setSelection
 * and a listener through setMessageListener. Once the view exists, initViews binds the cell
 * holders and setupViews configures them and attaches the small helper listeners. A save click
 * runs submitPasswordChange, which checks the inputs, hashes both passwords and passes a
 * ChangePasswordRequest to the listener as message 1, while the back button sends message 0 with
 * no payload.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.controllers.ButtonCellHolder;
import com.zenvitor.android.controllers.PasswordInputController;
import com.zenvitor.android.controllers.SettingsTextValueHolder;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.HashUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.network.request.ChangePasswordRequest;
import com.zenvitor.android.ui.activities.SettingsTab;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener, ItemChangeListener, TutorialNavigable {
    private LayoutInflater inflater;
    /**
     * Host callback set by setMessageListener; while it is null, both the back message and the
     * password request are dropped.
     */
    private ItemChangeListener listener;
    private AuthorizeBase account;
    /**
     * Package-visible so the two field validators can recolour their own field in setLocked.
     */
    PasswordInputController oldPasswordField;
    PasswordInputController newPasswordField;
    private SettingsTextValueHolder aboutController;
    private ButtonCellHolder saveButton;
    private View backButton;

    /**
     * Returns null when the password has at least 6 characters, otherwise the localized too-short
     * message with 6 filled in; for example "abc" has length 3, below 6, so the message is
     * returned. Both field validators delegate here.
     */
    String validatePassword(String password) {
        int lenght = 6;
        if (password.length() < lenght)
            return String.format(AppUtils.getContext().getString(R.string.password_is_to_short), lenght);
        return null;
    }

    /**
     * Appends the salt to the encoded password and returns the SHA-1 of the combined string, so
     * equal password and salt pairs give equal hashes.
     */
    private String encryptPassword(String password, String salt) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String sPassword = new StringBuilder(StringUtils.encode(password)).append(salt).toString();
        return HashUtils.sha1(sPassword);
    }

    /**
     * Checks run in order: empty old password, empty new password, then a new password under 6
     * characters; the first failing check shows a short toast and nothing is sent. Here the old
     * password is only checked for being empty.
     */
    final void submitPasswordChange() {
        String oldPassword = oldPasswordField.getText();
        String newPassword = newPasswordField.getText();
        if (TextUtils.isEmpty(oldPassword))
            Toast.makeText(getActivity(), AppUtils.getContext().getString(R.string.old_password_is_empty), Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(newPassword))
            Toast.makeText(getActivity(), AppUtils.getContext().getString(R.string.new_password_is_empty), Toast.LENGTH_SHORT).show();
        else {
            int lenght = 6;
            if (newPassword.length() < lenght)
                Toast.makeText(getActivity(), String.format(AppUtils.getContext().getString(R.string.password_is_to_short), lenght), Toast.LENGTH_SHORT).show();
            else {
                try {
                    // Both passwords are hashed with the same account salt, the user id; account stays null
                    // until setSelection has run.
                    String salt = account.getName();
                    String newPasswordHash = encryptPassword(newPassword, salt);
                    String oldPasswordHash = encryptPassword(oldPassword, salt);
                    // Without a listener the hashes are still computed, but no request leaves the
                    // fragment.
                    if (listener != null)
                        listener.onChanged(ChangePasswordFragment.this, 1, new ChangePasswordRequest(Authorizer.getProfile(), oldPasswordHash, newPasswordHash));
                } catch (Exception e) {
                    // Any exception, including a hashing failure or an account that was never set,
                    // is logged, no request is sent and the user sees no message.
                    AppLog.log(e);
                }
            }
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getTabId() {
        return SettingsTab.CHANGE_PASSWORD.getValue();
    }

    @Override
    public void setMessageListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(Object extra) {
        account = (AuthorizeBase) extra;
    }

    @Override
    public void onChanged(Object sender, int messageId, Object obj) {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; it sends message 0 with a null
        // payload to the host.
        if (v.getId() == backButton.getId() && listener != null)
            listener.onChanged(this, 0, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without a parent view, so the root's layout parameters are not resolved against
        // a container.
        return this.inflater.inflate(R.layout.fragment_changepasswordsettings, null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.logScreen("Show Change Password");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because setupViews dereferences every holder it creates.
        initViews();
        setupViews();
    }

    private void initViews() {
        backButton = getView().findViewById(R.id.btnBack);
        saveButton = new ButtonCellHolder(getView().findViewById(R.id.viewSave));
        aboutController = new SettingsTextValueHolder(getView().findViewById(R.id.viewAbout));
        oldPasswordField = new PasswordInputController(getView().findViewById(R.id.viewTypeOldPassword));
        newPasswordField = new PasswordInputController(getView().findViewById(R.id.viewTypeNewPassword));
    }

    private void setupViews() {
        getView().findViewById(R.id.line).setBackgroundColor(NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true));
        ((TextView) (getView().findViewById(R.id.txtHeader))).setText(AppUtils.getContext().getString(R.string.change_password));
        backButton.setOnClickListener(this);
        aboutController.setValueText(AppUtils.getContext().getResources().getString(R.string.about_change_password));
        aboutController.setHeaderVisible(false);
        aboutController.setContentWrapHeight(true);
        aboutController.setValueMaxLines(Integer.MAX_VALUE);
        aboutController.setValueTextGravity(Gravity.CENTER);
        saveButton.setCellType(0);
        saveButton.setDividerVisible(false);
        saveButton.setText(AppUtils.getContext().getResources().getString(R.string.change_password));
        saveButton.setBackgroundRes(R.drawable.skin_btn_green);
        // A save click reaches submitPasswordChange through ChangePasswordClickListener.
        saveButton.setClickListener(new ChangePasswordClickListener(this));
        oldPasswordField.setHeader(AppUtils.getContext().getResources().getString(R.string.enter_old_password));
        oldPasswordField.setWeights(0.6f);
        // Both validators delegate to validatePassword, and each one's setLocked recolours only
        // its own field.
        oldPasswordField.setValidator(new OldPasswordFieldValidator(this));
        newPasswordField.setHeader(AppUtils.getContext().getResources().getString(R.string.enter_new_password));
        newPasswordField.setWeights(0.6f);
        newPasswordField.setValidator(new NewPasswordFieldValidator(this));
    }
}
