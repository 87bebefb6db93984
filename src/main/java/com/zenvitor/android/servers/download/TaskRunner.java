/*
 * One-shot Handler callback that applies one task's last progress values to its message and logs
 * any exception.
 */
package com.zenvitor.android.servers.download;

import com.zenvitor.android.help_classes.AppLog;

class TaskRunner implements Runnable {
	private final DownloadTask entry;
	
	public TaskRunner(DownloadTask entry){
		this.entry = entry;
	}
	
	@Override
	public void run() {
		try{
			entry.applyOrder();
		}catch(Exception ex){
			AppLog.log(ex);
		}
	}
}
