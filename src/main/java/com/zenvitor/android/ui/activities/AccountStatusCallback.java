/*
 * Reacts to the end of an account load by checking two session settings and either showing notice
 * dialogs or going straight into the app. A password-recently-changed value above zero opens a
 * dialog handled by ChangePasswordClickListener and CancelPasswordClickListener. A
 * reviewed-by-admin value of 1 opens a notice handled by AccountReviewedClickListener. Those
 * listeners reach the activity and the session through this callback's fields.
 */
package com.zenvitor.android.ui.activities;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.tasks.DataListener;
import com.zenvitor.android.ui.dialogs.DialogFactory;

class AccountStatusCallback extends DataListener {

	AccountStatusCallback(final ActivityFacade activity, final UserSession account) {
		this.activity = activity;
		this.account = account;
	}
	
	final ActivityFacade activity;
	final UserSession account;

	@Override
	public void onLoadStateChanged(boolean isFinished) {
		try {
			boolean busy = false;
			// needsReload is a one-shot guard: it is set before any work is done, so a second
			// finished notification does nothing.
			if (isFinished && !activity.needsReload) {
				activity.needsReload = true;
				activity.setProgressVisible(false);
				AppPreferences.instance.setNeedDetectEmail(false);

				if (account.getSettings().getPasswordRecentlyChanged() > 0) {
					busy = true;
					DialogFactory.show(activity, AppUtils.getStringById(R.string.notice), AppUtils.getStringById(R.string.about_password_recently_changed),
							activity.getResources().getString(R.string.change_password), new ChangePasswordClickListener(this),
							activity.getResources().getString(R.string.cancel), new CancelPasswordClickListener(this), null, null);
				}

				// Any value above 1 is reset to 1 and authorization runs again with no dialog, so
				// busy stays false unless the password dialog was shown.
				if (account.getSettings().getReviewedByAdmin() > 0) {
					if (account.getSettings().getReviewedByAdmin() == 1) {
						busy = true;
						DialogFactory.show(activity, AppUtils.getStringById(R.string.notice), AppUtils.getStringById(R.string.about_account_reviewed_by_admin),
								AppUtils.getStringById(R.string.ok), new AccountReviewedClickListener(this), null, null, null, null);
					} else {
						account.getSettings().setReviewedByAdmin(1);
						account.startAuthorize();
					}
				}

				// busy means a dialog owns the next step, and its listener later calls
				// continueToApp or openChangePassword.
				if (!busy)
					activity.continueToApp();
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

}
