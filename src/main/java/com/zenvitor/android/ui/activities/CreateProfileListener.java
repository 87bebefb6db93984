package com.zenvitor.android.ui.activities;

import android.text.TextUtils;
import android.util.Pair;

import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.ui.settings.RegistrationNavigator;

import java.io.File;

class CreateProfileListener implements RegistrationNavigator {
	CreateProfileListener(final ActivityFacade activity){
		this.activity = activity;
	}
	
	final ActivityFacade activity;

	/** Page 2 calls this from its back button (onNext/onBack pair with the page's buttons that way). */
	@Override
	public void onNext(RegistrationProfile user) {
		activity.showScreen(FacadeState.CREATE1, user);
	}

	@Override
	public void onProgressChanged(boolean visible) {
		activity.setProgressVisible(visible);
	}

	@Override
	public void onBack(RegistrationProfile user) {
		String photo = user.getPhotoPath();
		// A chosen photo that has no URL and is not already uploading is uploaded first.
		// Cancelling still moves on to CREATE2.
		if (!user.isPhotoLoading() && !TextUtils.isEmpty(photo) && TextUtils.isEmpty(user.getPhotoUrl())) {
			// The loading flag goes on activity.profile, which RegistrationAvatarUploadCallback checks before
			// storing the URL.
			activity.profile.setPhotoLoading(true);
			CentralServiceClient.uploadFile(new Pair<File, Integer>(new File(photo), 4), new RegistrationAvatarUploadCallback(this, photo));
		}
		activity.showScreen(FacadeState.CREATE2, user);
	}
	
}
