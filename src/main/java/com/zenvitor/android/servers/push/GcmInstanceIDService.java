/*
 * Reacts to a GCM instance ID token refresh by running the base handling and then calling
 * clearPendingTask on the PushToken singleton.
 */
package com.zenvitor.android.servers.push;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.zenvitor.android.servers.session.PushToken;

public class GcmInstanceIDService extends InstanceIDListenerService {

	@Override
	public void onTokenRefresh() {
		super.onTokenRefresh();
		PushToken.getInstance().clearPendingTask();
	}
}
