/*
 * Keeps a static list of chat groups and routes chat-list loads and change notifications to the
 * observers registered in them. On class load it registers local receivers for "ChatStateChanged"
 * and for logout (which rebuilds the groups), then builds the initial groups. loadMessages picks
 * the first group that shares an access level. It then either hands back the cached items or
 * starts one GroupLoadTask on a single background thread, guarded by the group's start flag. It
 * also tracks which chat is open and turns message flag bits into preview text.
 */
package com.zenvitor.android.servers.chatupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.servers.messages.AccessLevels;
import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.ChatObserver;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.MessageRecord;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.StringSettings;
import com.zenvitor.android.servers.receivers.ReceiverLogout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatGroupManager {
	/**
	 * Volatile so that a list replaced by initGroups is seen by other threads. Loops iterate
	 * whichever list they read at that moment.
	 */
	static volatile List<ChatGroup> groups;
	private static MessageRecord currentChat;
	/**
	 * Loaded once at class initialisation and given to each load task's portrait cache as the
	 * default drawable.
	 */
	final static BitmapDrawable placeholderAvatar = (BitmapDrawable) AppUtils.getProgramController().getResources().getDrawable(R.drawable.blank_portrait);
	/**
	 * A single worker thread, so group loads queued by loadGroup run one after another.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final BroadcastReceiver chatStateReceiver = new ChatGroupUpdateReceiver();
	
	static {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ChatStateChanged");
		LocalBroadcastManager receiverManager = LocalBroadcastManager.getInstance(AppUtils.getProgramController());
		receiverManager.registerReceiver(chatStateReceiver, intentFilter);
		
		// reset groups on logout //
		IntentFilter logoutFilter = ReceiverLogout.getIntentFilter();
		LogoutReceiver logoutReceiver = new LogoutReceiver();
		receiverManager.registerReceiver(logoutReceiver, logoutFilter);
		
		initGroups();
	}
	
	
	/**
	 * Builds a fresh list and publishes it in one assignment. A logout therefore drops the old
	 * groups' items, start flags and registered observers together.
	 */
	static void initGroups(){
		List<ChatGroup> groups = new ArrayList<ChatGroup>();
		groups.add(new ChatGroup(AccessLevels.LEVELS));
		groups.add(new ChatGroup(4));
		ChatGroupManager.groups = groups;
	}
	
	/**
	 * Sends the same count to every observer of every group. An observer registered in two groups
	 * gets it twice.
	 */
	static void notifyChatState(int unchatedMessages){
		for (ChatGroup g : groups)
			for (ChatObserver l : g.getListeners())
				l.onCount(unchatedMessages);
	}
	
	static void notifyGroup(ChatGroup group, boolean bReset){
		for (ChatObserver l : group.getListeners()){
			l.onItems(group.getItems(), bReset);
		}
	}
	
	
	
	/**
	 * Adds the observer to every group whose codes include accessLevel, not just the first, so it
	 * may sit in more than one group.
	 */
	public static void addListener(ChatObserver observer, int accessLevel){
		for (ChatGroup group : findGroups(accessLevel))
			group.getListeners().add(observer);
		
	}
	public static void removeListener(ChatObserver observer, int accessLevel){
		for (ChatGroup group : findGroups(accessLevel))
			group.getListeners().remove(observer);
	}
	/**
	 * Only the first matching group is used. If no group matches, nothing happens and the listener
	 * is never called.
	 */
	public static void loadMessages(ChatObserver listener, boolean forceLoad, int... accessLevels) {
		ChatGroup group = findGroup(accessLevels);
		
		if (group != null)
			loadGroup(listener, group, forceLoad);
	}
	static void loadGroup(ChatObserver listener, ChatGroup group, boolean forceLoad){
		List<ChatItem> items = group.getItems();
		// Loads when items are null or empty, or when forceLoad is set. If tryStart fails, a load
		// is already running; that load calls its own listener, so this caller hears of it only
		// through group observers.
		if ((items == null || items.isEmpty()) || forceLoad){
			if (group.tryStart())
				new GroupLoadTask(group, group, listener).executeOnExecutor(executor);
		} else {
			// On the cached path the reset flag is true when any item is pinned, the same rule the
			// load task reports through hasChanges.
			listener.onItems(items, anyNeedsUpdate(items));
		}
	}
	
	
	/**
	 * Flags are checked in priority order: image, then audio, then pending file. For example,
	 * audio with PENDING_VOICE set and COMPLETED clear gives message_pb, and once COMPLETED is set
	 * it gives message_audio. In all other cases defaultPreview is returned unchanged.
	 */
	public static String previewText(int iFlags, String defaultPreview){
		Context context = AppUtils.getContext();
		PermissionFlags chatFlags = new PermissionFlags(iFlags);
		
		if (chatFlags.hasAll(PermissionFlags.IMAGE))
			return context.getString(R.string.message_image);
		
		else if (chatFlags.hasAll(PermissionFlags.AUDIO))
			return (chatFlags.hasAll(PermissionFlags.PENDING_VOICE) && !chatFlags.hasAll(PermissionFlags.COMPLETED)) ? context.getString(R.string.message_pb) : context.getString(R.string.message_audio);
		
		else if (chatFlags.hasAll(PermissionFlags.PENDING_FILE) && !chatFlags.hasAll(PermissionFlags.COMPLETED))
			return context.getString(R.string.message_pb);
		
		return defaultPreview;
	}
	public static boolean isOtherChat(String guid){
		return currentChat == null || !currentChat.getChatId().equals(guid);
	}
	public static void setCurrentChat(MessageRecord room){
		currentChat = room;
	}
	/**
	 * Clears only when the given room has the open chat's id, so closing an older screen leaves a
	 * newer open chat in place.
	 */
	public static void clearCurrentChat(MessageRecord room){
		if (currentChat != null && currentChat.getChatId().equals(room.getChatId()))
			currentChat = null;
	}
	/**
	 * Needs an exact, order-sensitive code match. Sums getPosition over the items, and returns 0
	 * when no group matches or the items are not loaded yet.
	 */
	public static int countUnread(int... accessLevels){
		int count = 0;
		ChatGroup group = findGroupExact(accessLevels);
		if (group != null && group.getItems() != null)
			for (ChatItem item : group.getItems())
				count += item.getPosition();
		return count;
	}
	
	/**
	 * For flagged messages the text is taken for the current language, then the default value,
	 * then the plain body. The chosen text then goes through previewText with the flag bits from
	 * getLength.
	 */
	public static String messageText(Message msg){
		String body = null;
		if (isFlagged(msg)){
			StringSettings flaggedMsg = msg.getPayload(false).getFlaggedText();
			body = flaggedMsg.get(LanguageManager.getLanguage());
			if (body == null)
				body = flaggedMsg.getValue();
		}
		if (body == null)
			body = msg.getBody();
		
		return previewText(msg.getLength(), body);
	}
	private static boolean isFlagged(Message msg){
		// True only when every bit of FLAGGED is set, not just some of them.
		return (msg.getLength() & PermissionFlags.FLAGGED) == PermissionFlags.FLAGGED;
	}
	private static ChatGroup findGroupExact(int... accessLevels){
		for (ChatGroup group : groups)
			if (group.matchesExactly(accessLevels))
				return group;
		return null;
	}
	/**
	 * Returns the first match in list order, so the AccessLevels.LEVELS group wins for any level
	 * that both groups contain.
	 */
	private static ChatGroup findGroup(int... accessLevels){
		for (ChatGroup group : groups)
			if (group.matchesAny(accessLevels))
				return group;
		return null;
	}
	private static boolean anyNeedsUpdate(List<ChatItem> items) {
		for (ChatItem item: items)
			if (item.isPinned()) 
				return true;
		return false;
	}
	
	static List<ChatGroup> findGroups(int... accessLevels) {
		List<ChatGroup> matchingGroups = new ArrayList<ChatGroup>();
		for (ChatGroup group : groups)
			if (group.matchesAny(accessLevels))
				matchingGroups.add(group);
		return matchingGroups;
	}



	static void refreshAll(){
		for (ChatGroup g : groups)
			for (ChatObserver l : g.getListeners())
				l.onChanged();
	}
	/**
	 * Sorts in place, in descending compareByDate order, because ItemComparator swaps its
	 * arguments.
	 */
	static void sortItems(List<ChatItem> items){
		Collections.sort(items, new ItemComparator());
	}
}
