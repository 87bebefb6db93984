/*
 * Runs a list of tasks in order on the calling thread, as one pool job.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.help_classes.AppLog;

import java.util.List;

class RunnableListTask implements Runnable{
	final ChatManager owner;
	final List runnables;

	RunnableListTask(ChatManager owner, List runnables){
		this.owner = owner;
		this.runnables = runnables;
	}

	@Override
	public void run() {
		// The first exception is logged and the remaining tasks are skipped.
		try {
			for (Runnable child : (List<Runnable>) runnables)
				child.run();
		} catch (Exception e){
			AppLog.log(e);
		}
	}
}
