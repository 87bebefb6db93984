/*
 * Runs the session stream for SessionBinder. It owns a SessionController, a private single-thread
 * scheduler for stream work, an IO executor for data loads, lazily built caches and a receiver for
 * system time changes. The scheduler has one thread, so poll, sync, refresh and close tasks never
 * overlap and run in submission order. pollFuture holds the current repeating sync task or
 * one-shot authorize task; closeStream and refresh cancel it before queueing their request.
 */
package com.zenvitor.android.servers.web;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenvitor.android.cache.RecentPhrasesStore;
import com.zenvitor.android.cache.WordDao;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.TimeListener;
import com.zenvitor.android.servers.web.sync.SessionController;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SessionService extends Service {
	private SessionBinder binder = new SessionBinder(this);
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Volatile, and also read under the lock in getSessionId; only startPolling sets it.
	 */
	private volatile String sessionId;
	private volatile String selectedId;
	final ExecutorService executor = ExecutorPools.getIoExecutor(); 
	SessionController streamManager;
	private ScheduledFuture<?> pollFuture;
	private RecentPhrasesStore dataStore;
	private WordDao dataCache;

	private TimeListener timeListener;
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		streamManager = new SessionController(this);

		
		timeListener = new TimeListener();

		IntentFilter timeFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
		timeFilter.addAction(Intent.ACTION_TIME_TICK);
		timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

		this.registerReceiver(timeListener, timeFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the poll first, so the closing request is the last work queued before shutdown.
		closeStream();
		// Queued requests still run; the thread ends once they finish.
		scheduler.shutdown();
		this.unregisterReceiver(timeListener);
	}
	

	/**
	 * Cancels polling and submits the closing request for the current session.
	 */
	final synchronized void closeStream() {
		cancelPoll();
		scheduler.execute(streamManager.createApiRequest(getSessionId()));
	}
	
	final synchronized void refresh() { 
		cancelPoll();
		scheduler.execute(streamManager.createSecureApiRequest(getSessionId()));
	}
	
	/**
	 * Created on first use and reused afterwards; every load method of the binder goes through
	 * here.
	 */
	final RecentPhrasesStore getDataStore() {
		if (dataStore == null)
			dataStore = new RecentPhrasesStore();
		return dataStore;
	}
	
	final WordDao getDataCache() {
		if (dataCache == null)
			dataCache = new WordDao();
		return dataCache;
	}


	public void startStream() {
		this.schedulePoll(false);
	}


	/**
	 * A non-empty id replaces any pending task with the chat sync task at a fixed rate. The first
	 * run comes after one second and the next ones every five seconds, starting late if a run
	 * overruns, since the scheduler has one thread. A null or empty id only cancels.
	 */
	public synchronized void startPolling(String id) {
		sessionId = id;
		if (!TextUtils.isEmpty(sessionId)) {
			cancelPoll();
			pollFuture = scheduler.scheduleAtFixedRate(streamManager.createChatSyncTask(), 1, 5, TimeUnit.SECONDS);
		} else
			cancelPoll();
	}
	
	
	/**
	 * Schedules the authorize task if none is pending; when forced, the
	 * pending one is cancelled and replaced.
	 */
	public synchronized void schedulePoll(boolean forced) {
		if (pollFuture == null || pollFuture.isDone()) {			
			pollFuture = scheduler.schedule(streamManager.createAuthorizeTask(), 0, TimeUnit.SECONDS);
		} else if (forced) {
			pollFuture.cancel(false);
			pollFuture = scheduler.schedule(streamManager.createAuthorizeTask(), 0, TimeUnit.SECONDS);
		}
	}


	public synchronized String getSessionId() {
		return sessionId;
	}
	
	public synchronized void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}
	
	public synchronized String getSelectedId() {
		return selectedId;
	}
	
	protected void cancelPoll() {
		if (pollFuture != null) {
			pollFuture.cancel(false);
			pollFuture = null;
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("StartStream")) {
					startStream();
				} else if (action.equals("CloseStream")) {
					closeStream();
				} else if (action.equals("DeleteChatNotification")) {
					// Id defaults to -1, so a missing extra is ignored, as are zero and any
					// negative value; deletion runs on the shared utility executor, not on the
					// scheduler.
					int id = intent.getIntExtra("Id", -1);
					if (id > 0)
						ExecutorPools.getUtilityExecutor().execute(new DeleteChatTask(this, id));
				}
			}
		}
		return START_NOT_STICKY;
	}


}
