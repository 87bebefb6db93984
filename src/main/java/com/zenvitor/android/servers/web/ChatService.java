/*
 * Runs the chat sync loop for bound clients: onCreate builds a ChatSyncManager, and the service
 * schedules that manager's tasks on the manager's own executor. A single pollFuture holds either
 * the repeating sync started by startPolling or a one-shot poll from schedulePoll. Synchronized
 * methods keep the replacement of that future consistent. closeStream cancels it and queues a
 * closing task.
 */
package com.zenvitor.android.servers.web;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zenvitor.android.servers.receivers.ReceiverLastViewId;
import com.zenvitor.android.servers.web.sync.ChatSyncManager;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ChatService extends Service {
	private ChatBinder binder = new ChatBinder(this);
	private ScheduledFuture<?> pollFuture;
	ChatSyncManager chatManager;
	/**
	 * Atomic, so getChatId reads it without taking the service lock.
	 */
	private AtomicReference<String> chatId = new AtomicReference<String>(null);
	private ReceiverLastViewId viewReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		chatManager = new ChatSyncManager(this);
		viewReceiver = new ChatViewReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(viewReceiver, ReceiverLastViewId.getIntentFilter());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(viewReceiver);
		closeStream();
	}
	

	private ScheduledExecutorService scheduler() {
		return chatManager.getExecutor();
	}

	/**
	 * Cancels polling and submits the closing task for the current chat id.
	 */
	final synchronized void closeStream() {
		cancelPoll();
		// Queued even when no poll was active, and it carries whatever chat id is current,
		// possibly null.
		scheduler().execute(chatManager.createChatTask(getChatId()));
	}

	public void startStream() {
		this.schedulePoll(false);
	}
	
	
	/**
	 * Stores the id first, then restarts sync. A non-empty id replaces any pending task with the
	 * sync task, which runs one second after this call and then one second after each run ends. A
	 * null or empty id only cancels.
	 */
	public synchronized void startPolling(String chatId) {
		this.chatId.set(chatId);
		if (!TextUtils.isEmpty(chatId)) {
			cancelPoll();
			pollFuture = scheduler().scheduleWithFixedDelay(chatManager.getSyncTask(), 1, 1, TimeUnit.SECONDS);
		} else
			cancelPoll();
	}
	
	/**
	 * Schedules the poll task if none is pending; when forced, the pending
	 * one is cancelled and replaced.
	 */
	public synchronized void schedulePoll(boolean forced) {
		// While startPolling's repeating task is live it is never done, so a non-forced call
		// leaves it in place and only a forced call swaps it for a one-shot poll.
		if (pollFuture == null || pollFuture.isDone()) {
			pollFuture = scheduler().schedule(chatManager.createPollTask(), 0, TimeUnit.SECONDS);
		} else if (forced) {
			pollFuture.cancel(false);
			pollFuture = scheduler().schedule(chatManager.createPollTask(), 0, TimeUnit.SECONDS);
		}
		
	}
	
	protected void cancelPoll() {
		if (pollFuture != null) {
			pollFuture.cancel(false);
			pollFuture = null;
		}
	}

	public String getChatId() {
		return chatId.get();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		if (action != null) {
			if (action.equals("StartStream")) {
				startStream();
			} else if (action.equals("CloseStream"))
				closeStream();
		}
		return START_NOT_STICKY;
	}
	
}
