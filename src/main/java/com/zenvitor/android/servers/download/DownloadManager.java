/*
 * Queues one file-upload task per message, keyed by message URL, on a shared executor pool, and
 * drives a repeating poll on the given Handler. enqueueAll chooses an audio or chat media target
 * from the message flags, stamps the payload with a start time, broadcasts an update, registers
 * the task and runs it, then posts a poll one second later. NotifyingTask removes each finished
 * task and posts a last applyOrder for it. PollRunnable reposts itself while any task remains.
 */
package com.zenvitor.android.servers.download;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.database.tables.MessageDao;
import com.zenvitor.android.help_classes.cache.CacheEntry;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.web.sync.ChatSyncManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
	final ChatSyncManager server;
	private final Handler handler;
	/**
	 * A ConcurrentHashMap, because tasks are added by the enqueueing thread, removed on pool
	 * threads and iterated on the Handler thread.
	 */
	private final Map<String, DownloadTask> pendingTasks = new ConcurrentHashMap<String, DownloadTask>();
	private final PollRunnable pollRunnable = new PollRunnable(this);
	
	public DownloadManager(ChatSyncManager outter, Handler handler){
		this.server = outter;
		this.handler = handler;
	}
	/**
	 * An edited message gets an audio target only when both bits of 0x22 (34) are set; other
	 * edited messages get none. For other messages the audio flag wins over the image flag. null
	 * means enqueueAll skips the message.
	 */
	private static CacheEntry targetFor(Message message){
		PermissionFlags flags = new PermissionFlags(message.getLength());
		CacheEntry target = null;
		
		if (message.isEdited()){
			if ((message.getFlags() & 0x22) == 34)
				target = audioTarget(message);
		} else if (flags.hasAll(PermissionFlags.AUDIO)){
			target = audioTarget(message);
		} else if (flags.hasAll(PermissionFlags.IMAGE)){
			target = chatMediaTarget(message);
		}
		
		return target;
	}
	
	DownloadTask removeTask(String key){
		return pendingTasks.remove(key);
	}
	Iterable<DownloadTask> getTasks(){
		return pendingTasks.values();
	}
	void scheduleNextPoll(int iDelayMillis){
		handler.postDelayed(pollRunnable, iDelayMillis);
	}
	void scheduleTask(DownloadTask entry){
		handler.postDelayed(new TaskRunner(entry), 10);
	}
	private boolean hasTask(String url){
		return pendingTasks.containsKey(url);
	}
	private void addTask(DownloadTask task){
		// Keyed by getUrl, the same key hasTask and removeTask use, so a second message with the
		// same URL is skipped while the first is pending.
		pendingTasks.put(task.getMessage().getUrl(), task);
	}
	private static CacheEntry chatMediaTarget(Message message) {
		return new ChatMediaTarget(message);
	}
	private static CacheEntry audioTarget(Message message) {
		return new AudioTarget(message);
	}
	
	// Helper
	static void sendAndNotify(ChatSyncManager server, Message message) {
		try{
			// Acts only when the SYNCED bit is clear. The timestamp is reset to 0, replacing the
			// nanoTime stamp set in enqueueAll, before saving.
			if ((message.getLength() & PermissionFlags.SYNCED) == 0){
				message.getPayload(false).setTimestamp(0L);
				new MessageDao().save((ChatMessage) message);
				notifyMessageUpdate(server, message);
			}
		}catch(Exception ex){
			Log.e("DownloadManager", "Saving finished message failed", ex);
		}
	}
	private static void notifyMessageUpdate(ChatSyncManager server, Message message) {
		ArrayList<Integer> messageUpdates = new ArrayList<Integer>();
		messageUpdates.add(message.getRetryCount());
		Bundle bundle = new Bundle();
		bundle.putInt("What", 4);
		bundle.putString("ChatId", message.getFileName());
		bundle.putIntegerArrayList("MessageUpdates", messageUpdates);
		server.broadcast(bundle);
	}
	
	// Interface
	public <T extends Message> void enqueueAll(Collection<T> messages){
		for (T message : messages){
			if (hasTask(message.getUrl()))
				continue;
			
			CacheEntry target = targetFor(message);
			if (target == null)
				continue;
			
			// System.nanoTime is a monotonic reading, not wall-clock time, so it only compares
			// meaningfully with other nanoTime values.
			message.getPayload(false).setTimestamp(System.nanoTime());
			notifyMessageUpdate(server, message);
			
			NotifyingTask task = new NotifyingTask(this, message, target);
			addTask(task);
			ExecutorPools.pool.execute(task);
		}
		// Posted even when nothing was queued. PollRunnable then stops at once if the map is
		// empty.
		scheduleNextPoll(1000);
	}
}
