package com.zenvitor.android.download;

import java.util.ArrayList;
import java.util.List;

/**
 * Run on the UI handler after each poll: every task passes its state and progress on to the
 * product's listeners.
 */
public class TaskBatchRunner implements Runnable
{
	private List<InstallTask> tasks = new ArrayList<InstallTask>();

	public synchronized void setTasks(List<InstallTask> tasks)
	{
		this.tasks = new ArrayList<InstallTask>(tasks);
	}

	@Override
	public void run()
	{
		List<InstallTask> list;
		synchronized (this) {
			list = tasks;
		}
		for (InstallTask task : list)
			task.commitState();
	}
}
