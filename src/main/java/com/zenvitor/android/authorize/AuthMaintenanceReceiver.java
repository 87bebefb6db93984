/*
 * Handles maintenance broadcasts for AuthManager: it first checks the response for user-info
 * reporting, then applies it as the current state.
 */
package com.zenvitor.android.authorize;

class AuthMaintenanceReceiver extends ReceiverMaintenance {
	final AuthManager manager;

	AuthMaintenanceReceiver(AuthManager _manager) {
		manager = _manager;
	}

	@Override
	public void onMaintenance(AuthResponse _response) {
		manager.handleError(_response);
		manager.applyMaintenance(_response);
	}
}
