/*
 * Validator for the new-password field. validate delegates to
 * ChangePasswordFragment.validatePassword, which returns null or the too-short message. setLocked
 * paints the field with the settings navigation colour when locked, and white otherwise.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.PasswordValidator;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.model.MainTab;

class NewPasswordFieldValidator implements PasswordValidator {

    final ChangePasswordFragment fragment;

    NewPasswordFieldValidator(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String validate(String password) {
        return fragment.validatePassword(password);
    }

    @Override
    public void setLocked(boolean locked) {
        fragment.newPasswordField.setBackground(locked
                ? NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true)
                : AppUtils.getContext().getResources().getColor(R.color.lrp_white));
    }
}
