/*
 * Connects ChangeEmailFragment's password rule to the password input. validate delegates to
 * validatePassword, which returns null for 6 or more characters. setLocked switches the field
 * between the Settings navigation colour and lrp_white.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.PasswordValidator;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.model.MainTab;

class PasswordFieldValidator implements PasswordValidator {
	final ChangeEmailFragment fragment;

	PasswordFieldValidator(ChangeEmailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public String validate(String text) {
		return fragment.validatePassword(text);
	}

	@Override
	public void setLocked(boolean isLocked) {
		fragment.passwordInput.setBackground(isLocked ? NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true)
				: AppUtils.getContext().getResources().getColor(R.color.lrp_white));
	}
}
