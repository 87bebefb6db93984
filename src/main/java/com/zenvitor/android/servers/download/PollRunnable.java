/*
 * Periodic Handler callback that copies each pending task's progress into its message. It reposts
 * itself after one second while any task remains, so an empty map ends the chain.
 */
package com.zenvitor.android.servers.download;

import com.zenvitor.android.help_classes.AppLog;

class PollRunnable implements Runnable {
	final DownloadManager manager;
	
	PollRunnable(DownloadManager manager){
		this.manager = manager;
	}
	
	@Override
	public void run() {
		try{
			boolean modified = false;
			for (DownloadTask entry : manager.getTasks()){
				entry.applyOrder();
				modified = true;
			}
			if (modified)
				manager.scheduleNextPoll(1000);
		}catch(Exception ex){
			AppLog.log(ex);
		}
	}
}
