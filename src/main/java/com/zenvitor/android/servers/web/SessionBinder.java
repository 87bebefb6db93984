/*
 * Lets bound clients reach the session service's data. Phrasebook, language and category lookups
 * build tasks from the service's lazily created RecentPhrasesStore and run them on its IO
 * executor, and lessons load through its WordDao. Chat and session syncing go to the
 * SessionController's message handler or chat summary. closeStream and refresh pass straight to
 * the service, whose single-thread scheduler runs them in order.
 */
package com.zenvitor.android.servers.web;

import android.os.Binder;

import com.zenvitor.android.chat.Converter;
import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.cache.RecentPhrasesStore;
import com.zenvitor.android.lessons.LessonListSource;
import com.zenvitor.android.lessons.LessonView;
import com.zenvitor.android.chat.notification.ChatItem;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.session.JsonSession;
import com.zenvitor.android.servers.web.sync.SyncProgress;
import com.zenvitor.android.servers.web.sync.SyncResult;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SessionBinder extends Binder {
	final SessionService service;
	
	public SessionBinder(SessionService s) {
		service = s;
	}


	public void closeStream() {
		service.closeStream();
	}


	/**
	 * Every load method here follows this pattern: the store builds a task bound to the callback,
	 * and the request becomes its only execute argument, so results arrive through the callback
	 * rather than through a return value.
	 */
	public void loadPhrasebook(SessionRequest info, SessionCallback callback) {
		RecentPhrasesStore dataStore = service.getDataStore();
		if (dataStore != null)
			dataStore.createPhrasebookTask(callback).executeOnExecutor(service.executor, info);		
	}

	public void createChat(String userId) {
		service.streamManager.getMessageHandler().syncChat(userId);
	}

	public void loadLanguageNames(String category, SessionCallback callback) {
		RecentPhrasesStore dataStore = service.getDataStore();
		if (dataStore != null)
			dataStore.createLanguageNamesTask(callback).executeOnExecutor(service.executor, category);
	}

	public void loadLessons(String path, Converter<LessonView, List<WordAudioItem>> layout, LessonListSource destination) {
		// The converter and destination go to loadAsync, and the path is the task parameter.
		service.getDataCache().loadAsync(layout, destination).executeOnExecutor(service.executor, path);
	}


	public void enqueueMessages(Collection<ConversationSnapshot> snapshots) {
		service.streamManager.getMessageHandler().syncMessages(snapshots);
	}

	public void processSessions(List<JsonSession> sessions) {
		service.streamManager.getChatSummary().syncSessions(sessions);
	}


	public void submitSyncResult(List<ChatItem> data, boolean appended) {
		// Wraps the items and the appended flag into one SyncResult through chained setters before
		// handing it over.
		service.streamManager.getMessageHandler().runSync(new SyncResult().setEntries(data).setHasMore(appended));
	}
	
	public <T extends Message> void applyUpdates(List<T> data, ChatRoom destination, Map<String, User> friends) {
		// Adds the service's current session id, read under its lock; the id may be null before
		// startPolling has set it.
		service.streamManager.getMessageHandler().submitSync(destination, data, service.getSessionId(), friends);
	}


	public int lastChatIdFor(String talkId) {
		// Returns the message handler's getUnreadCount for the talk id.
		return service.streamManager.getMessageHandler().getUnreadCount(talkId);
	}


	public void refresh() {
		service.refresh();
	}


	public void loadLanguages(SessionRequest info, SessionCallback callback) {
		RecentPhrasesStore dataStore = service.getDataStore();
		if (dataStore != null)
			dataStore.createLanguageTask(callback).executeOnExecutor(service.executor, info);		
	}



	public int isReady() {
		// Returns the controller's int status as is.
		return service.streamManager.isReady();
	}

	
	public void loadCategories(SessionRequest info, SessionCallback callback) {
		RecentPhrasesStore dataStore = service.getDataStore();
		if (dataStore != null)
			dataStore.createCategoryTask(callback).executeOnExecutor(service.executor, info);
	}


	public void setPendingChatId(String chatId) {
		service.streamManager.setPendingChatId(chatId);
	}


	
	public SyncProgress getSyncProgress() {
		// Progress comes from the chat summary, not from the message handler.
		return service.streamManager.getChatSummary().getProgress();
	}


	public void loadCategoriesForLang(SessionRequest info, SessionCallback callback) {
		RecentPhrasesStore dataStore = service.getDataStore();
		if (dataStore != null)
			dataStore.createCategoryForLangTask(callback).executeOnExecutor(service.executor, info);
	}


	public void loadText(SessionRequest info, SessionCallback callback) {
		RecentPhrasesStore dataStore = service.getDataStore();
		if (dataStore != null)
			dataStore.createTextTask(callback).executeOnExecutor(service.executor, info);
	}
	
}
