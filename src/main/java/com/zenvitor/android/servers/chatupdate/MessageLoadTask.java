/*
 * Builds the sorted chat list for one group off the UI thread. It queries conversations for the
 * group's type codes and attaches a pending message, or else a saved active message, to each.
 * Partial or empty chats are skipped according to settings. classifyMessage places each remaining
 * conversation either in the main list or in one composite spam entry, which is appended before
 * the whole list is sorted. Any exception is logged, and the items gathered so far are returned.
 */
package com.zenvitor.android.servers.chatupdate;

import android.os.AsyncTask;

import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.database.tables.MessageDao;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.CompositeChatList;
import com.zenvitor.android.servers.messages.ConversationItem;
import com.zenvitor.android.servers.messages.IgnoreList;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.PermissionFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class MessageLoadTask extends AsyncTask<Void, Void, List<ChatItem>> {
	private final ChatGroup group;
	/**
	 * Set when any conversation that passes the skip checks is pinned. GroupLoadTask reads it
	 * through hasChanges.
	 */
	private boolean changed = false;
	
	public MessageLoadTask(ChatGroup group){
		this.group = group; 
	}
	
	/**
	 * Checks run in this order: author feature 64 goes to the main list; an ignored chat goes to
	 * spam when moveIgnored is set; flag bit 0x20 goes to the main list. After that the user's
	 * read level decides: 0 or 2 goes to the main list, and 1 goes to spam unless the user owns
	 * the chat and the author's level is also 1. Any other level adds the conversation to neither
	 * list.
	 */
	private void classifyMessage(final boolean moveIgnored, IgnoreList ignoreList, AuthorizeBase authorize, final List<ChatItem> users, final CompositeChatList spam, final ConversationItem conversation) {
		if (conversation.getAuthor().getPublicProfile().hasFeature(64)){
			users.add(conversation);
			return;
		}
		
		ChatRoom sess = conversation.getStatus();
		//ignored
		if (moveIgnored && ignoreList.isIgnored(sess.getChatId())) {
			spam.addItem(conversation);
			return;
		}
		if ((sess.getFlags() & 0x20) != 0) {
			users.add(conversation);
			return;
		}
		int iAccessLevel = sess.readLevelOf(authorize.getName());
		if (iAccessLevel == 2 || iAccessLevel == 0) {
			users.add(conversation);
		} else if (iAccessLevel == 1){
			boolean postedByMe = conversation.getStatus().getOwnerId() == authorize.getId();
			if (!postedByMe) {
				spam.addItem(conversation);
				return;
			} else { //posted by me
				if (sess.readLevelOf(conversation.getAuthor().getName()) == 1){
					users.add(conversation);
					return;
				}
				spam.addItem(conversation);
				return;
			}
		}
	}
	protected List<ChatItem> buildList(Void... params){
		List<ChatItem> items = new ArrayList<ChatItem>();
		try{
			Map<String, Message> channelMessages = ChatServiceFacade.getPendingByChatId();
			AuthorizeBase authorize = Authorizer.getSession();
			// With no session an empty list is returned and changed stays false.
			if (authorize == null)
				return new ArrayList<ChatItem>();
			int myId = authorize.getId();
			ChatRoomDao chatRoomDao = new ChatRoomDao();
			List<ConversationItem> conversations = chatRoomDao.findUsersInRooms(myId, group.getTypeList());
			MessageDao messageDao = new MessageDao();
			PortraitCache portraitCache = new PortraitCache();
			// Every conversation shares this one cache, with the placeholder avatar stored under
			// key -1.
			portraitCache.putDefaultDrawable(-1, ChatGroupManager.placeholderAvatar);
			Map<Integer, ChatMessage> savedMessages = messageDao.loadMessagesByFlags(PermissionFlags.ACTIVE);
			boolean bCheckDeletedMessages = (authorize.getSettings().isHideEmptyChats());
			// Always false here, so the IgnoreList is always built with false.
			boolean bShowSpam = false;
			CompositeChatList spam = new CompositeChatList();
			boolean bShowPartialChats = AppPreferences.instance.getServerSettings().isPartialChatsEnabled();
			boolean stickSpamToTop = AppPreferences.instance.getServerSettings().isIgnoredToSpamEnabled();
			IgnoreList ignoreList = new IgnoreList(bShowSpam);
			for (final ConversationItem conversation : conversations) {
				final ChatRoom sess = conversation.getStatus();
				if (!bShowPartialChats && (sess.isPartialIncoming() || sess.isPartialOutgoing()))
					continue;
				conversation.setImageLoader(portraitCache);
				// A pending message, looked up by chat id, takes precedence over a saved message,
				// looked up by getId.
				Message msg = channelMessages.get(sess.getChatId());
				if (msg == null)
					msg = savedMessages.get(sess.getId());
				
				// empty chats are skipped unless they are rooms or were created by this user
				if (msg == null && sess.getMessageCount() < 1 && (bCheckDeletedMessages || !sess.isGroupRoom() && conversation.getStatus().getOwnerId() != myId))
					continue;
				// The check above keeps an empty chat only when hide-empty-chats is off and the
				// chat is either a group room or owned by this user, since && binds tighter than
				// ||.
				conversation.setMessage(msg);
				// stickSpamToTop is passed as moveIgnored, so ignored chats go to spam only when
				// that server setting is on.
				classifyMessage(stickSpamToTop, ignoreList, authorize, items, spam, conversation);
				// Set even when classifyMessage placed the conversation in neither list.
				if (conversation.isPinned())
					this.changed = true;
			}
			// The spam entry is added only when it is non-empty. Its own items are sorted first,
			// then it is sorted together with the other items.
			if (spam.size() > 0){
				ChatGroupManager.sortItems(spam.getItems());
				items.add(spam);
			}
			ChatGroupManager.sortItems(items);
		}catch(Exception ex){
			AppLog.log(ex);
		}
		return items;
	}
	public boolean hasChanges(){return changed;};
	@Override
	protected List<ChatItem> doInBackground(Void... params) {
		return buildList(params);
	}
}
