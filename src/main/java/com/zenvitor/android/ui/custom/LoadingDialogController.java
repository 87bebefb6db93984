/*
 * Shows at most one loading PopupDialog for an activity. setShown(true) creates it through
 * DialogFactory with the current theme only when none exists and an activity is present;
 * setShown(false) dismisses it. Any exception is logged and swallowed.
 */
package com.zenvitor.android.ui.custom;

import android.app.Activity;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

public class LoadingDialogController implements DialogController {
	PopupDialog dialog;
	private Activity activity;
	private int theme = R.style.dialogBackWhiteTransparency;

	public LoadingDialogController(Activity activity) {
		this.activity = activity;
	}

	@Override
	public DialogController setTheme(final int theme) {
		this.theme = theme;
		return this;
	}

	@Override
	public void setShown(boolean shown) {
		try {
			if (shown) {
				if (dialog == null && activity != null) {
					dialog = DialogFactory.showDialog(activity, theme);
					// The dismiss listener clears the dialog field, so a later setShown(true)
					// builds a fresh dialog. Calling dismiss leaves the field set until that
					// callback runs.
					dialog.setOnDismissListener(new LoadingDialogDismissListener(this));
				}
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
			}

		} catch (Exception ignored) {
			AppLog.log(ignored);
		}
	}
}
