/*
 * Uploads one message's target file, then queues a follow-up outgoing packet. Buffering callbacks
 * update two atomic counters, which applyOrder copies into the message through setSize. On success
 * it clears NEEDS_UPLOAD and queues either a notify command built from the message or the edited
 * message itself. onFinished runs once at the end, with false after any exception or unsuccessful
 * response.
 */
package com.zenvitor.android.servers.download;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.chat.message.ChatMessageLocal;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.cache.CacheEntry;
import com.zenvitor.android.media.BufferingListener;
import com.zenvitor.android.network.request.UploadFileRequest;
import com.zenvitor.android.net.response.Response;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.OutgoingQueue;
import com.zenvitor.android.servers.messages.PacketFactory;
import com.zenvitor.android.servers.messages.PermissionFlags;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class DownloadTask implements BufferingListener, Runnable {
	/**
	 * Both start at -10 until the first buffering callback. They are atomic because
	 * onBufferingUpdate writes them while applyOrder reads them on the Handler thread.
	 */
	private AtomicInteger sequence = new AtomicInteger(-10);
	private AtomicInteger priority = new AtomicInteger(-10);
	private final Message message;
	private final CacheEntry target;
	
	public DownloadTask(Message message, CacheEntry target) {
		this.message = message;
		this.target = target;
	}
	public Message getMessage(){
		return this.message;
	}
	@Override
	public void onBufferingUpdate(int priority, int sequence) {
		this.priority.set(priority);
		this.sequence.set(sequence);
	}
	protected abstract void onFinished(boolean bSuccess, Message message);
	public CacheEntry getTarget(){
		return target;
	}
	
	public int getSequence(){
		return sequence.get();
	}
	public int getPriority(){
		return priority.get();
	}
	public void applyOrder(){
		getMessage().setSize(getPriority(), getSequence());
	}
	@Override
	public void run() {
		boolean bSuccess = false;
		Message message = getMessage();
		try{
			CacheEntry target = getTarget();
			UploadFileRequest requester = new UploadFileRequest(Authorizer.getSettings().getFileUploadEndpoints().getFilePath(),
	 			 target.getFile(), this);
			
			requester.addParam("endpoints", message.getPayload(false).getEndpoints());
			requester.addParam("containerName", target.getKey());
			requester.addParam("filename", target.getFile().getName());
			// Carries getSize: 1 for audio targets and 2 for chat media targets.
			requester.addParam("fileType", String.valueOf(target.getSize()));
			requester.addParam("hash", "");
			
			Response response = (Response) requester.execute();
			if (response.isSuccess()){
				// setPriority receives the flag bits from getLength with NEEDS_UPLOAD cleared.
				message.setPriority(message.getLength() & ~PermissionFlags.NEEDS_UPLOAD);
				ChatMessageLocal local;
				// Edited messages are queued as themselves, so they must be ChatMessageLocal
				// instances; otherwise the cast throws and the task reports failure.
				if (!message.isEdited()){
					local = PacketFactory.buildNotifyCommand((ChatMessage)message);
					local.setSenderName(message.getFileName());
					ChatServiceFacade.syncQueue(new OutgoingQueue().addItem(local));
				} else {
					ChatServiceFacade.syncQueue(new OutgoingQueue().addItem((ChatMessageLocal)message, false));
				}
				bSuccess = true;
			}
		}catch(Exception ex){
			AppLog.log(ex);
			bSuccess = false;
		}
		onFinished(bSuccess, message);
	}
}
