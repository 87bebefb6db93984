/*
 * Wraps a Context to bind or start services and holds at most one Binder in an AtomicReference.
 * setBinder stores a binder only while none is held, so the first one stays until clearBinder
 * empties the reference. isBound and isUnbound read that same reference and are always opposites
 * at any one moment.
 */
package com.zenvitor.android.servers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;

import java.util.concurrent.atomic.AtomicReference;

public class ServiceBinder<T extends Binder> {
	private final Context context;
	private AtomicReference<T> instance = new AtomicReference<T>(null);
	
	public ServiceBinder(Context context) {
		this.context = context;
	}
	
	public boolean bindService(Intent intent,
			ServiceConnection conn, int flags) {
		return context.bindService(intent, conn, flags);
	}
	
	public ComponentName startService(Intent intent) {
		return context.startService(intent);
	}
	
	public void setBinder(T binder) {
		instance.compareAndSet(null, binder);
	}
	
	public T getBinder() {
		return instance.get();
	}
	
	public boolean isBound() {
		return getBinder() != null;
	}
	
	public boolean isUnbound() {
		return instance.get() == null;
	}

	public void clearBinder() {
		instance.set(null);
	}
	
	public Context getContext() {
		return context;
	}
}
