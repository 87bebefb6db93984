/*
 * Carries a product's install state and progress to receivers held by soft references. The state
 * is stored twice: currentRef answers getState, while current holds a pending change that
 * takeState hands out once.
 */
package com.zenvitor.android.download;

import com.zenvitor.android.chat.MessageReceiver;
import com.zenvitor.android.media.BufferingListener;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

public class TaskListeners 
{
	private final AtomicReference<InstallState> current;
	private volatile InstallState currentRef;
	private LinkedList<SoftReference<MessageReceiver>> listeners;
	private int progressValue;
	
	public TaskListeners(InstallState state)
	{
		this.current = new AtomicReference<InstallState>(state);
		this.currentRef = state;
		this.listeners = new LinkedList<SoftReference<MessageReceiver>>();
	}

	public InstallState getState() 
	{
		return currentRef;
	}
	
	public void setProgress(int value)
	{
		this.progressValue = value;
	}
	
	public void updateProgress(int value, int total)
	{
		progressValue = value;
		for (SoftReference<MessageReceiver> ref : listeners) {
			// MessageReceiver is assignable to BufferingListener here, so every live receiver also
			// gets progress updates; receivers already collected are skipped but stay in the list.
			BufferingListener l = ref.get();
			if (l != null)
				l.onBufferingUpdate(value, total);
		}
	}
	
	public void setState(InstallState state) 
	{
		this.currentRef = state;
		current.set(state);
	}

	public void addListener(MessageReceiver listener)
	{
		listeners.addLast(new SoftReference<MessageReceiver>(
				listener));
	}
	
	public InstallState takeState()
	{
		InstallState state = current.get();
		// The compare-and-set clears only the value just read, so a setState racing in keeps its
		// change pending.
		current.compareAndSet(state, null);
		return state;
	}
	
	public void notifyState(InstallState state)
	{
		for (SoftReference<MessageReceiver> ref : listeners) {
			MessageReceiver r = ref.get();
			if (r != null)
				r.onMessageReceived(state);
		}
	}
	
	public int getProgress()
	{
		return progressValue;
	}
}
