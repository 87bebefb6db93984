package com.zenvitor.android.authorize;

import com.zenvitor.android.observable.ValueListener;
import com.zenvitor.android.servers.central.IUser;

/**
 * User wrapper whose state turns DIRTY when any tracked field changes, unless the dirty guard is
 * set.
 */
public class DirtyTrackedUser extends AuthorizeBase {
	boolean dirty;
	DirtyState state = DirtyState.NONE;

	public DirtyTrackedUser(IUser _user) {
		super(_user);

		// All five markers are separate but identical DirtyMarkListener instances. Listeners are
		// attached only after super(_user), so values set while building the wrapped user never
		// mark it dirty.
		ValueListener marker01 = createMarker();
		ValueListener marker02 = createMarker();
		ValueListener marker03 = createMarker();
		ValueListener marker04 = createMarker();
		ValueListener marker05 = createMarker();
		
		getId().addListener(marker02); 
		getLogin().addListener(marker01);
		getEmail().addListener(marker01);
		getPassword().addListener(marker01);
		getToken().addListener(marker01);
		
		getDates().getCreated().addNestedListener(marker03);
		getDates().getModified().addNestedListener(marker03);
		getDates().getLastLogin().addNestedListener(marker03);
		getDates().getTimeZone().addListener(marker01);
		
		getDates().getBirthday().addNestedListener(marker03);
		getDates().getTimestamp().addListener(marker02);
		
		getLoginAccount().getLogin().addListener(marker01);
		getLoginAccount().getProvider().addListener(marker01);
		
		getProfile().getFirstName().addListener(marker01);
		getProfile().getPhotoId().addListener(marker02);
		getProfile().getVisible().addNestedListener(marker04);
		getProfile().getLastName().addListener(marker01);
		getProfile().getCountry().addListener(marker01);
		getProfile().getCity().addListener(marker01);
		getProfile().getGender().addListener(marker01);
		getProfile().getNativeLanguage().addListener(marker01);
		getProfile().getAbout().addListener(marker01);
		getProfile().getOccupation().addListener(marker01);
		getProfile().getAvatarId().addListener(marker02);
		getProfile().getStatus().addListener(marker01);
		getProfile().getColor().addNestedListener(marker05);
		
		getSettings().getPrivacy().addListener(marker02);
		getSettings().getNotifications().addListener(marker02);
		getSettings().getSound().addListener(marker02);
		getSettings().getVibration().addListener(marker02);
		getSettings().getMessageFilter().addListener(marker02);
		getSettings().getTranslation().addListener(marker02);
		getSettings().getAgeFilter().addListener(marker02);
		getSettings().getGenderFilter().addListener(marker02);
		getSettings().getLocationFilter().addListener(marker02);
		getSettings().getLanguageFilter().addListener(marker02);
		getSettings().getOnlineStatus().addListener(marker02);
		getSettings().getTheme().addListener(marker02);
	}

	public DirtyState getState() {
		return state;
	}

	/**
	 * While true, changes are ignored by the markers. Setting it does not clear a state that is
	 * already DIRTY.
	 */
	public void setDirtyGuard(boolean _dirty) {
		dirty = _dirty;
	}

	/**
	 * This is the only way back to NONE; neither the guard nor the markers reset the state.
	 */
	public void resetState() {
		state = DirtyState.NONE;
	}

	// every tracked value marks the user as dirty when it changes
	protected <T> ValueListener<T> createMarker() {
		return new DirtyMarkListener(this);
	}
}
