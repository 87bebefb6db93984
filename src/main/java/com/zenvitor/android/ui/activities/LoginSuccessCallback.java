/*
 * After a login's data finishes loading, copies the server user into the activity's registration
 * profile and sends users with unfinished registration to a creation screen. It runs once per
 * reload cycle, guarded by needsReload. It logs any exception instead of letting it escape. The
 * email in the user's private settings decides whether the flow starts at CREATE0 to ask for an
 * email or at CREATE1.
 */
package com.zenvitor.android.ui.activities;

import android.text.TextUtils;

import com.zenvitor.android.authorize.AuthState;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.CalendarDate;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.AccountProfile;
import com.zenvitor.android.help_classes.tasks.ImagePrefetchListener;
import com.zenvitor.android.servers.central.JUser;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class LoginSuccessCallback extends ImagePrefetchListener {
	
	LoginSuccessCallback(final ActivityFacade activity, final AuthState authSource) {
		this.activity = activity;
		this.authSource = authSource;
	}
	
	final ActivityFacade activity;
	final AuthState authSource;

	@Override
	public void onLoadStateChanged(boolean isFinished) {
		try {
			if (isFinished && !activity.needsReload) {
				activity.needsReload = true;
				activity.setProgressVisible(false);

				final JUser user = authSource.getUser();
				AccountProfile rp = AccountProfile.fromJson(user.getPrivateSettings());
				// If the profile has no email or a different one, the activity takes the object
				// returned by copy() before the fields below are set.
				if (TextUtils.isEmpty(activity.profile.getEmail()) || activity.profile.getEmail().compareTo(rp.getEmail()) != 0) {
					activity.profile = activity.profile.copy();
				}
				activity.profile.setJUser(user);
				activity.profile.setEmail(rp.getEmail());
				if (!StringUtils.isEmpty(user.getBirthday())) {
					try {
						// A birthday that fails to parse is only logged, and the rest of the
						// profile is still filled in.
						Date date = TimeUtils.parseDateTime(user.getBirthday());
						Calendar c = Calendar.getInstance();
						c.setTime(date);
						// Calendar.MONTH is zero-based, so a January birthday is stored with month
						// 0.
						activity.profile.setBirthDate(new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
					} catch (ParseException e) {
						AppLog.log(e);
					}
				}


				// Only registration state 0 leads to a creation screen; with any other state this
				// callback leaves the current screen as it is.
				if (rp.getRegistrationState() == 0) {
					UserPublicSettings ls = UserPublicSettings.fromJson(user.getPublicSettings());
					if (ls.getNativeLanguages().size() > 0)
						activity.profile.setNativeLang(ls.getPrimaryNativeLanguage().getLocale());
					// A gender code of 0 and empty names leave the values already in the profile
					// unchanged.
					if (user.getGender() != 0)
						activity.profile.setGender(Gender.fromCode(user.getGender()));
					if (!TextUtils.isEmpty(user.getFirstName()))
						activity.profile.setFirstName(user.getFirstName());
					if (!TextUtils.isEmpty(user.getLastName()))
						activity.profile.setLastName(user.getLastName());
				
					activity.resetLoadState();
					if (TextUtils.isEmpty(rp.getEmail()))
						activity.showScreen(FacadeState.CREATE0, activity.profile);
					else
						activity.showScreen(FacadeState.CREATE1, activity.profile);
				}
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
	}
}
