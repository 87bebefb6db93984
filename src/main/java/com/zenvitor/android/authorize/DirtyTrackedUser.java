package com.zenvitor.android.authorize;

import com.zenvitor.android.observable.ValueListener;
import com.zenvitor.android.servers.ProgressListener;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.User;

/**
 * User wrapper whose state turns DIRTY when any tracked field changes, unless the dirty guard is
 * set.
 */
public class DirtyTrackedUser extends AuthorizeBase {
	boolean dirty;
	DirtyState state = DirtyState.NONE;

	public DirtyTrackedUser(IUser _user) {
		super(_user);
		track();
	}

	private void track() {
		// All five markers are separate but identical DirtyMarkListener instances. Listeners are
		// attached only after super(_user), so values set while building the wrapped user never
		// mark it dirty.
		ValueListener marker01 = createMarker();
		ValueListener marker02 = createMarker();
		ValueListener marker03 = createMarker();
		ValueListener marker04 = createMarker();
		ValueListener marker05 = createMarker();
		
		getSecretValue().addListener(marker01);
		getLoginValue().addListener(marker01);
		getEmailValue().addListener(marker01);
		getPasswordValue().addListener(marker01);
		getGenderValue().addListener(marker02);
		
		// The four settings objects report their changes through their one progress listener.
		getAccountProfile().setListener((ProgressListener) marker03);
		getPublicProfile().setListener((ProgressListener) marker04);
		getUserProfile().setListener((ProgressListener) marker05);
		getSettings().setListener((ProgressListener) marker02);
	}

	/**
	 * Takes over the session's user: its JSON goes into this copy, whose settings objects are then
	 * built again from it (so that their values report changes) and tracked. Nothing here counts
	 * as an edit.
	 */
	public void loadFrom(AuthorizeBase session) {
		boolean guard = dirty;
		dirty = true;
		((User) getUser()).copyFrom(session.getUser());
		resetProfiles();
		track();
		copyFrom(session);
		dirty = guard;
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
