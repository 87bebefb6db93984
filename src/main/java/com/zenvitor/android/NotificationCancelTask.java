/*
 * Cancels one notification by id through the system NotificationManager on a pool thread. Any
 * exception, including a null service, is swallowed without logging, so a failed cancel leaves no
 * trace.
 */
package com.zenvitor.android;

import android.app.NotificationManager;
import android.content.Context;

class NotificationCancelTask implements Runnable {
	final ProgramController controller;
	final int notificationId;
	
	NotificationCancelTask(ProgramController controller, int notificationId){
		this.controller = controller;
		this.notificationId = notificationId;
	}
	@Override
	public void run() {
		try{
			NotificationManager manager = (NotificationManager) controller.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(notificationId);
		} catch (Exception e){}
		
	}
}
