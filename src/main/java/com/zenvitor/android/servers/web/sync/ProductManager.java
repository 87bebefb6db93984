/*
 * Tracks product install, download and uninstall tasks, persists them in a QueueTable and runs
 * each one on the shared fixed executor. The constructor loads the stored tasks in the background,
 * and getProducts waits for that load before it reads the map. While any task is active, a
 * scheduled ProductUpdateTask calls updateProducts. That method persists progress, broadcasts
 * finished tasks and hands the list to the notifier on the handler. Scheduling stops once no
 * unpaused task remains. Methods that touch the task map run under the instance lock.
 */
package com.zenvitor.android.servers.web.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.storage.messages.tables.QueueTable;
import com.zenvitor.android.download.ContentSource;
import com.zenvitor.android.download.DownloadParams;
import com.zenvitor.android.download.DownloadTaskRunner;
import com.zenvitor.android.download.InstallRunnable;
import com.zenvitor.android.download.InstallState;
import com.zenvitor.android.download.InstallTask;
import com.zenvitor.android.download.LocalFileSource;
import com.zenvitor.android.download.RemoteFileSource;
import com.zenvitor.android.download.TaskBatchRunner;
import com.zenvitor.android.download.TaskRemover;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.store.product.ProductInfo;
import com.zenvitor.android.servers.ExecutorPools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ProductManager {

	/**
	 * Keyed by task name, which is looked up with the product id, and guarded by the instance
	 * lock.
	 */
	private final Map<String, InstallTask> products = new HashMap<String, InstallTask>();
	private QueueTable productStore = new QueueTable();
	/**
	 * Has one thread, so scheduled updates never overlap each other.
	 */
	private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private final Handler handler;
	private final Context context;
	private ScheduledFuture<?> scheduledTask;
	private TaskBatchRunner notifier = new TaskBatchRunner();
	private Future<Boolean> loadFuture;
	private boolean useDirectTransfer = true;

	public ProductManager(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
		// Loading starts here, so the task map is filled asynchronously. getProducts waits on this
		// future before reading.
		loadFuture = ExecutorPools.getFixedExecutor().submit(new ProductLoadTask(this));
	}

	private void stopScheduledUpdates() {
		if (scheduledTask != null) {
			scheduledTask.cancel(false);
			scheduledTask = null;
		}
	}

	/**
	 * The first run comes after 500 ms, then each run starts 1500 ms after the previous one
	 * finished. Repeated calls keep the single existing schedule.
	 */
	private void startScheduledUpdates() {
		if (scheduledTask == null) {
			scheduledTask = executor.scheduleWithFixedDelay(new ProductUpdateTask(this), 500, 1500, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * The task is always put in the map. Counts 1 and 6 start an install runner, counts 4 and 5
	 * start a download runner, and any other count starts no work.
	 */
	private void registerTask(InstallTask task) {
		products.put(task.getName(), task);
		Runnable action = null;
		switch (task.getCount()) {
		case 1:
		case 6:
			action = new InstallRunnable(task, this); break;
		case 4:
		case 5:
			action = new DownloadTaskRunner(task); break;
		default:
			break;
		}
		if (action != null) {
			Future<?> future = ExecutorPools.getFixedExecutor().submit(action);
			task.setFuture(future);
		}
	}

	/**
	 * Status 3 is persisted before the running future is interrupted. The method returns false for
	 * a null task, a task with no future, or a failed update.
	 */
	private boolean pauseTask(InstallTask task) {
		if (task != null) {
			Future<?> future = task.getFuture();
			if (future != null) {
				try {
					task.setStatus(3);
					new QueueTable().update(task);
					future.cancel(true);
					return true;
				} catch (Exception e) {
					AppLog.log("PAUSE PRODUCT", e);
				}
			}
		}
		return false;
	}

	/**
	 * Tasks in state NONE are dropped from the map and broadcast, but they still take part in this
	 * round's persistence and notification. Paused tasks are left out. When nothing remains to
	 * update, including when the map is empty, the schedule stops.
	 */
	synchronized final void updateProducts() {
		List<InstallTask> buff = new ArrayList<InstallTask>(products.values());
		List<InstallTask> toUpdate = new ArrayList<InstallTask>(buff.size());
		if (buff.size() > 0) {
			for (InstallTask task : buff) {
				InstallState state = task.installState();
				if (state == InstallState.NONE) {
					products.remove(task.getName());
					Intent intent = createProductIntent(task.getItem());
	                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				}
				if (state != InstallState.PAUSE)
					toUpdate.add(task);
			}			
			try {
				productStore.updateAll(toUpdate);
			} catch (DbException e) {
				AppLog.log(e);
			}
			notifier.setTasks(toUpdate);
			// Hands the task list to the notifier on the handler's thread after 10 ms.
			handler.postDelayed(notifier, 10);
		}
		if (toUpdate.isEmpty())
			stopScheduledUpdates();
	}
	
	/**
	 * Always returns true, even when reading the store fails and the map stays empty.
	 */
	synchronized final boolean loadProducts() {
		products.clear();
		try {
			List<InstallTask> items = productStore.getAll();
			for (InstallTask info : items) {
				registerTask(info);
			}
			if (items.size() > 0) {
				startScheduledUpdates();
			}
		} catch (Exception e) {
			AppLog.log(e);
		}	
		return true;
	}
	
	/**
	 * When direct transfer is on and the local source exists, that source is used; otherwise a
	 * remote source is returned.
	 */
	public ContentSource createTransfer(DownloadParams params) {
		if (useDirectTransfer) {
			LocalFileSource loader = new LocalFileSource(params);
			if (loader.exists()) {
				return loader;
			}
		}
		return new RemoteFileSource(params);
	}

	public synchronized void pauseAll() {
		for (InstallTask task : products.values())
			pauseTask(task);
	}
	
	public synchronized boolean pauseProduct(ProductInfo info) {
		InstallTask task = products.get(info.getProductId());
		return pauseTask(task);
	}
	
	/**
	 * Creates and starts a new task with status 6 when the product has none. It resumes an
	 * existing task only when its count is 3. Returns false otherwise or when persisting fails.
	 */
	public synchronized boolean installProduct(ProductInfo pi, boolean sendMessage) {
		InstallTask task = products.get(pi.getProductId());
		if (task == null) {
			task = new InstallTask(pi, 6);
			try {
				new QueueTable().insert(task);
				registerTask(task);
				broadcastProductChange(pi);
				if (sendMessage)
					SessionSyncManager.addSessionForInvite(pi);
				startScheduledUpdates();
				return true;
			} catch (DbException e) {
				AppLog.log("INSTALLATION PRODUCT", e);
			}
		} else if (task.getCount() == 3) {
			try {
				task.setStatus(6);
				new QueueTable().update(task);
				registerTask(task);
				broadcastProductChange(pi);
				startScheduledUpdates();
				return true;
			} catch (Exception e) {
				AppLog.log("INSTALLATION PRODUCT", e);
			}			
		}
		return false;
	}
	
	public List<ProductInfo> getProducts() {
		Future<Boolean> pending;
		synchronized (this) {
			pending = loadFuture;
		}
		if (pending != null) {
			try {
				// This waits for the load, without holding the lock, and clears the future only on a
				// true result.
				if (pending.get()) {
					synchronized (this) {
						if (loadFuture == pending)
							loadFuture = null;
					}
				}
			} catch (Exception e) {
				AppLog.log(e);
			}
		}
		// Sorted largest product first by ProductSizeComparator.
		synchronized (this) {
			List<ProductInfo> list = new ArrayList<ProductInfo>();
			for (InstallTask task : products.values()) {
				list.add(task.getItem());
			}		
			Collections.sort(list, new ProductSizeComparator(this));
			return list;
		}
	}
	
	/**
	 * With no task yet, uninstall proceeds only if TaskRemover succeeds. The new task gets status
	 * 5, count -1 and the product size as its total. An existing task is switched to uninstall
	 * only when its count is 3.
	 */
	public synchronized boolean uninstallProduct(ProductInfo pi) {
		boolean bres = false;
		InstallTask task = products.get(pi.getProductId());
		if (task == null) {
			TaskRemover remover = new TaskRemover(pi);
			if (remover.removeAll()) {
				task = new InstallTask(pi, 5);
				int taskSize = (int) pi.getSize();
				task.setCount(-1);
				task.setTotal(taskSize);
				try {
					new QueueTable().insert(task);
					registerTask(task);
					broadcastProductChange(pi);
					startScheduledUpdates();
					bres = true;
				} catch (DbException e) {
					AppLog.log("UNINSTALLING PRODUCT", e);
				}
			}			
		} else if (task.getCount() == 3) {
			try {
				task.setStatus(5);
	            task.setCount(-1);
				new QueueTable().update(task);
				registerTask(task);
				broadcastProductChange(pi);
				startScheduledUpdates();
				bres = true;
			} catch (Exception e) {
				AppLog.log("UNINSTALLING PRODUCT", e);
			}
		}
		return bres;
	}

	private void broadcastProductChange(ProductInfo pi) {
		Intent intent = createProductIntent(pi);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Both extras carry the product id.
	 */
	private static Intent createProductIntent(ProductInfo pi) {
		Intent intent = new Intent();
        intent.setAction("ProductInstallation");
        intent.putExtra("Id", pi.getProductId());
        intent.putExtra("What", pi.getProductId());
		return intent;
	}
}
