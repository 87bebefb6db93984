/*
 * On logout, pauses every product of the service's manager, drops the manager and resets the
 * catalog; nothing happens when no manager exists.
 */
package com.zenvitor.android.servers.web;

import android.os.Bundle;

import com.zenvitor.android.servers.central.ProductCatalog;
import com.zenvitor.android.servers.receivers.ReceiverLogout;

class CentralLogoutReceiver extends ReceiverLogout {
	final CentralService service;
	
	CentralLogoutReceiver(CentralService s) {
		service = s;
	}

	@Override
	public void onLogout(Bundle extras) {
		if (service.webManager != null) {
			service.webManager.pauseAll();
			service.webManager = null;
			ProductCatalog.reset();
		}
	}

}
