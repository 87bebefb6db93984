/*
 * Receives GCM messages, takes the "alert" string from the payload and hands it to a new
 * PushReceiver tagged "G". Any exception is logged instead of leaving the service.
 */
package com.zenvitor.android.servers.push;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.StringUtils;

public class GcmIntentService extends GcmListenerService {
	
	public static final int PUSH_NOTIFICATION_ID = 1;

	@Override
	public void onMessageReceived(String from, Bundle data) { 
		sendNotification(data); 
		
	}

	private void sendNotification(Bundle extras) {
		if (extras != null) {
			try {
				String message = extras.getString("alert");

				// A message can arrive while no context has been stored in AppUtils, so the
				// service's application context is installed first and the case is logged.
				if (AppUtils.getContext() == null) {
					AppUtils.setContext(getApplicationContext());
					AppLog.logMessage("NEED CONTEXT");
				}
				
				// Only an alert that StringUtils.isEmpty does not reject is passed on.
				if (!StringUtils.isEmpty(message))
					new PushReceiver().receive(message, "G");
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
	}
}
