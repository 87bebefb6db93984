/*
 * Listens for session state broadcasts, registered at application start, and asks the
 * ProgramController for an asynchronous configuration reload on one state; other states are
 * ignored.
 */
package com.zenvitor.android;

import com.zenvitor.android.servers.session.SessionStateReceiver;

class SessionEventReceiver extends SessionStateReceiver {
	final ProgramController controller;
	SessionEventReceiver(ProgramController controller) {
		this.controller = controller;
	}

	@Override
	public void onSessionStateChanged(int state) {
		// state 3 triggers a config reload
		if (state == 3) {
			controller.loadConfigAsync();
		}
	}

}
