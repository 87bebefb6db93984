package com.zenvitor.android.ui.activities;

import android.text.TextUtils;

import com.zenvitor.android.servers.central.StringListener;

class RegistrationAvatarUploadCallback implements StringListener {
	RegistrationAvatarUploadCallback(final CreateProfileListener parent, final String path){
		this.parent = parent;
		this.path = path;
	}
	
	final CreateProfileListener parent;
	final String path;

	@Override
	public void onValue(String val) {
		// The URL is kept only if that same upload is still expected: profile present, still
		// loading, same photo path. An empty result is dropped.
		if (!TextUtils.isEmpty(val) && parent.activity.profile != null && parent.activity.profile.isPhotoLoading() && parent.activity.profile.getPhotoPath() != null && parent.activity.profile.getPhotoPath().equals(path))
			parent.activity.profile.setPhotoUrl(val);
	}

}
