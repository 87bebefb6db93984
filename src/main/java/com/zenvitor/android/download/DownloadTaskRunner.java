package com.zenvitor.android.download;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.storage.messages.tables.QueueTable;

/**
 * Runs an uninstall queued by ProductManager (status 5): marks it UNINSTALLING, deletes the
 * product's database folder and media files, then marks it done.
 */
public class DownloadTaskRunner implements Runnable
{
	private final InstallTask task;

	public DownloadTaskRunner(InstallTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		try {
			task.setStatus(4);
			new QueueTable().update(task);
			TaskRemover.deleteFile(task.getDbFile());
			TaskRemover.deleteFile(task.getFile());
			task.setStatus(2);
		} catch (Exception e) {
			AppLog.log(e);
		}
	}
}
