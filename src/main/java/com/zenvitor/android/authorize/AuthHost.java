/*
 * Receives provider events as sender class, event ID and data, and supplies the activity that
 * providers launch screens from.
 */
package com.zenvitor.android.authorize;

import android.app.Activity;

public interface AuthHost {
	
	void sendEvent(Class sender, int eventID, Object data);
	Activity getActivity();
}
