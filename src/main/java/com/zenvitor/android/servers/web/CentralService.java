/*
 * Bound service behind CentralBinder: it owns the executors, the task factory, the lazily built
 * product manager and a handler. It also listens for local logout broadcasts, which tear the
 * manager down. onCreate must run before any binder send call, because it creates the task
 * factory.
 */
package com.zenvitor.android.servers.web;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.receivers.ReceiverLogout;
import com.zenvitor.android.servers.web.sync.ProductManager;
import com.zenvitor.android.servers.web.sync.ServiceTasks;

import java.util.concurrent.ExecutorService;

public class CentralService extends Service {
	/**
	 * Null until the binder first needs it, and null again after logout; shared with the binder
	 * and the logout receiver.
	 */
	protected ProductManager webManager;
	final ExecutorService ioExecutor = ExecutorPools.getIoExecutor();
	final ExecutorService taskExecutor = ExecutorPools.getTimerExecutor();
	ServiceTasks userConnector;

	private CentralBinder binder = new CentralBinder(this);
	Handler handler = new Handler();
	private CentralLogoutReceiver logoutReceiver;


	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		userConnector = new ServiceTasks(this);
		IntentFilter filter = ReceiverLogout.getIntentFilter();
		logoutReceiver = new CentralLogoutReceiver(this);
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(logoutReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Paired with the registration in onCreate, so the receiver stops reaching a destroyed
		// service.
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
		}
		return START_NOT_STICKY;
	}

}
