/*
 * Loads one group's chat list in the background. On the UI thread it stores the result in the
 * group, then sends it first to the requesting listener and then to all group observers.
 */
package com.zenvitor.android.servers.chatupdate;

import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.ChatObserver;

import java.util.List;

final class GroupLoadTask extends MessageLoadTask {
	final ChatObserver listener;
	final ChatGroup group;
	
	GroupLoadTask(ChatGroup taskGroup, ChatGroup group, ChatObserver listener){
		super(taskGroup);
		this.group = group;
		this.listener = listener;
	}
	
	protected void deliverResult(List<ChatItem> items){
        super.onPostExecute(items);
        // Reopens the start flag before storing, so a later loadGroup can start another load. The
        // reset flag is true when any loaded conversation was pinned.
        group.reset();
        group.setItems(items);
        boolean resetAdaptors = hasChanges();
        listener.onItems(items, resetAdaptors);
        ChatGroupManager.notifyGroup(group, resetAdaptors);
    }
	
	@Override
	protected void onPostExecute(List<ChatItem> items){
		deliverResult(items);
	}
}
