/*
 * Loads chat rows in the background, driven by the "What" flags of the first Bundle. Flag 1 looks
 * up the chat room and flag 4 rebuilds the rows listed under "MessageUpdates". Flag 2 reads a rank
 * range from the local database; while that range has gaps it asks ChatServiceFacade to sync and
 * then rereads, for at most five attempts. Rows pass through shared filters that also move the
 * store's last sent and last received rows. TYPE_START and TYPE_STEP rows are gathered into caches
 * that are handed to the session's syncer at the end.
 */
package com.zenvitor.android.loaders.messages;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;

import com.zenvitor.android.chat.Item;
import com.zenvitor.android.chat.MessageItem;
import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.database.tables.MessageDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.IntRange;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.progress.TrainingSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class MessageLoadTask extends AsyncTask<Bundle, Void, MessageLoadResult> {
	/**
	 * Each filter is tested with hasOnly against a row's flags. RECENT rows are stored as session
	 * info, PENDING rows are chained to the row before them, and DELETED rows are skipped.
	 */
	private final static PermissionFlags filterRecent = new PermissionFlags(PermissionFlags.RECENT);
	private final static PermissionFlags filterPending = new PermissionFlags(PermissionFlags.PENDING);
	private final static PermissionFlags filterDeleted = new PermissionFlags(PermissionFlags.DELETED);
	// The rows cached for the game's syncer, which reads them by type (TrainingSession.mergeMessages):
	// game starts and game steps.
	private final static PermissionFlags filterMedia = new PermissionFlags(PermissionFlags.TYPE_START);
	private final static PermissionFlags filterVoice = new PermissionFlags(PermissionFlags.TYPE_STEP);
	private ChatManager store;	
	/**
	 * Range-load items grouped by row flags value. Created lazily and passed to
	 * syncer.mergeMessages.
	 */
	private Map<Integer, List<Item>> messagesByType;
	/**
	 * Update-load items keyed by row title. Created lazily and passed to syncer.applyUpdates.
	 */
	private Map<String, Item> messagesByKey;
	
	public MessageLoadTask(ChatManager store) {
		this.store = store;		
	}
	
	/**
	 * Returns whether the local rows cover the range without gaps, plus the range to sync next.
	 * The range counts as not full, and is returned unchanged, when the list is empty, has fewer
	 * rows than range.length(), or its last row ranks below range.end.
	 */
	private Pair<Boolean, IntRange> extendRange(List<ChatSession> list, IntRange range){
		if (list.size() == 0 || list.size() < range.length() || list.get(list.size() - 1).getRankValue() < range.end){
			return new Pair<Boolean, IntRange>(false, range);
		}
		boolean is_full = true;		
		int prev_row = list.get(0).getRankValue();
		// With no last sent or received row the chat counts as new. It has results only once a row
		// whose flags equal TYPE_START (a game start) appears.
		boolean is_new = store.getLastReceived() == null && store.getLastSent() == null;
		boolean has_results = !is_new;
		
		for (ChatSession row : list){
			// A rank more than one above the previous row is a gap. The scan stops there, so
			// TYPE_START rows after the gap are not seen.
			if (row.getRankValue() - prev_row > 1){
				is_full = false;
				break;
			}
			prev_row = row.getRankValue();
			if (is_new && !has_results && row.getFlags() == PermissionFlags.TYPE_START){
				has_results = true;
			}
			
		}
		// When a new chat has no TYPE_START row yet, the start is pulled back by 30 and clamped at
		// 1: start 50 becomes 20, and start 20 becomes 1.
		if (!has_results && list.size() > 0 && range.start > 1){
			int new_range_start = range.start - 30;
			range = new IntRange(new_range_start < 1 ? 1 : new_range_start, range.end);
		}
		return new Pair<Boolean, IntRange>(is_full, range);		
	}
	
	/**
	 * Picks the rank range and appends the stored rows for it to list. An explicit From/To pair
	 * wins when From >= 0 and To > 0. FORWARD runs from just past the last received row up to the
	 * session counter, read as 1 when it is 0. Every other direction, NONE included, ends just
	 * below the last sent row, or at the raw counter, and reaches back 30 ranks.
	 */
	private IntRange computeRange (MessageDirection direction, List<ChatSession> list, int start_index, int end_index){
		IntRange range;
		
		int seed = store.getSessionCounter();
		if (seed == 0)
			seed = 1;
		
		if (start_index >= 0 && end_index > 0)
			range = new IntRange(start_index, end_index);
		else if (direction == MessageDirection.FORWARD){
			ChatSession last_received = store.getLastReceived();
			if (last_received != null){
	    		// Example: counter 12 with last received rank 7 gives 8..12. Rank 12 gives 12..12,
	    		// and rank 15 gives EMPTY.
	    		if (last_received.getRankValue() < seed){
	    			range = new IntRange(last_received.getRankValue() + 1, seed);
	    		}else if (last_received.getRankValue() == seed){
	    			range = new IntRange(last_received.getRankValue(), seed);
	    		}else{
	    			range = IntRange.EMPTY;
	    		}	    			
			}else{		
				range = new IntRange(1, seed);
			}		
		}else{
			ChatSession last_sent = store.getLastSent();
			// Example: last sent rank 45 gives 14..44. With no usable last sent row and a counter
			// of 0, upper is 0 and the range is EMPTY.
			int upper_range = last_sent != null && last_sent.getBaseLevel() > 0 ? last_sent.getRankValue() - 1 : store.getSessionCounter();
			if (upper_range >= 1){
				int lower_range = upper_range - 30;
				if (lower_range < 1)
					lower_range = 1;
				range = new IntRange(lower_range, upper_range);
			}else{
				range = IntRange.EMPTY;
			}
		}
		if (!range.isInvalid()){	    	    			
			MessageDao dao = new MessageDao();
			list.addAll(dao.getMessagesAround(store.getSession().getId(), range.start, range.end, PermissionFlags.TYPE_START));
		}
		return range;
	}
	
	private MessageItem createMessage(ChatSession row, ChatManager store){
		MessageItem msg  = MessageItem.create(row, store);
		getMessagesOfType(row.getFlags()).add(msg);
		return msg;		
	}
	
	// Game starts and steps are cached; the caller always builds its own item
	private MessageItem processMessage(ChatSession row, ChatManager store, boolean is_save){
		// is_save is true for update loads and false for range loads. It decides whether the item
		// goes to the title-keyed cache or the type-grouped cache.
		if (filterMedia.hasOnly(row.getFlags()) || filterVoice.hasOnly(row.getFlags())){
			if (is_save)
				createAndCache(row, store);
			else
				createMessage(row, store);
		}
		return null;
	}
	
	private ChatRoom findMessageByKey(String icid){
		return new ChatRoomDao().findRoomByKey(icid);
	}	
	
	private List<Item> getMessagesOfType(int filter){
		if (messagesByType == null)
			messagesByType = new HashMap<Integer, List<Item>>();
		if (!messagesByType.containsKey(filter))
			messagesByType.put(filter, new ArrayList<Item>());
		return messagesByType.get(filter);
	}
	
	private Map<String, Item> getMessagesByKey(){
		if (messagesByKey == null)
			messagesByKey = new HashMap<String, Item>();
		return messagesByKey;
	}
	
	/**
	 * Filters run in this order: updateRange (its result is unused here), RECENT, PENDING,
	 * DELETED. Never returns null; if no ids are given, it returns an empty map.
	 */
	private Map<String, Item> loadUpdates(Bundle bundle, ChatManager store){
		Map<String, Item> message_map = null;
		ArrayList<Integer> message_updates = bundle.getIntegerArrayList("MessageUpdates");
		if (message_updates != null && message_updates.size() != 0){
			message_map = new HashMap<String, Item>();
			ChatSession prev = null;
			MessageDao dao = new MessageDao();
			for (ChatSession item : dao.getMessagesInIds(store.getSession().getId(), message_updates)){
				//Вычесление последних прочтенных сообщений с обоих сторон
				updateRange(item, store);
				//Сообщение удалено
				if (processDeleted(item, store))					
					continue;					
				//Сообщения связываются цепочкой
				if (chainMessage(item, prev))
					continue;					
				//Cкрытые системные сообщения не обрабатываются
				if (isDeletedMessage(item))
					continue;				
				Item msg = processMessage(item, store, true);
				// A later row with the same title overwrites an earlier one. prev advances only on
				// kept rows, so PENDING rows chain to the last kept row.
				message_map.put(item.getTitle(), msg != null ? msg : MessageItem.create(item, store));
				prev = item;
			}
		}
		return message_map != null ? message_map : new HashMap<String, Item>();
	}
	
	private void loadRange(MessageLoadResult result, Bundle bundle){
		// The ordinal indexes values() directly. A value outside 0..2 throws, and loadMessages
		// logs the exception without loading any range.
		MessageDirection direction = MessageDirection.values()[bundle.getInt("Direction", MessageDirection.NONE.ordinal())];
		result.setDirection(direction);
		int start_index = bundle.getInt("From", -1);
		int end_index = bundle.getInt("To", -1);
		
		//Загрузить из локального хранилища
		List<ChatSession> list = new ArrayList<ChatSession>();
		//Диапазон
		Pair<Boolean, IntRange> range = new Pair<Boolean, IntRange>(false, computeRange(direction, list, start_index, end_index));
		// Each pass that finds the range incomplete uses up one of the five attempts.
		int iterations = 5;
		Set<Integer> message_ids = null;
		while (!range.second.isInvalid() && iterations > 0){
			range = extendRange(list, range.second);
			if (range.first)
				break;
			else
				iterations--;
			try {
				//Получить список ид текущих сообщений
				if (message_ids == null){
					message_ids = new HashSet<Integer>();
					for (ChatSession item : list){
						message_ids.add(item.getBaseLevel());
						Set<Integer> active = item.getActiveIds();
						if (active != null)
							message_ids.addAll(active);						
					}
				}
				//Синхронизировать
				ConversationSnapshot sync_data = new ConversationSnapshot();
				sync_data.setSource(store.getSession());
				sync_data.setIds(message_ids);
				sync_data.setStartMn(range.second.start);
				sync_data.setEndMn(range.second.end + 1);
				sync_data.setIcid(store.getSessionKey());
				Future<Boolean> task = ChatServiceFacade.requestMessages(sync_data);			
				// get() blocks this thread until the sync ends. Only a true result rereads the
				// rows and rebuilds the range from the store. A null or false result repeats with
				// the same list.
				if (task != null && task.get()){
					//обновить список с сообщениями
					list = new ArrayList<ChatSession>();
					range = new Pair<Boolean, IntRange>(range.first, computeRange(direction, list, start_index, end_index));
				}
			} catch (ExecutionException e) {
				AppLog.log(e.getCause());
			} catch (Exception e) {								
				AppLog.log(e);
			}
		}
		//Преобразовать сообщения
		if (range.first || iterations <= 0)
			collectMessages(list, store, result, direction);
	}
	
	/**
	 * Only non-empty caches reach the syncer. Direction is null here when flag 2 was not set.
	 */
	private void applyCaches(TrainingSession syncer, MessageDirection direction){
		if (messagesByKey != null && !messagesByKey.isEmpty()){
			syncer.applyUpdates(messagesByKey);
		}
		if (messagesByType != null && !messagesByType.isEmpty()){
			syncer.mergeMessages(direction, messagesByType);
		}
	}
		
	/**
	 * A row for which updateRange returns false is dropped before it is marked read.
	 * Store-pending, DELETED, RECENT and PENDING rows are dropped after that.
	 */
	private void collectMessages(List<ChatSession> list, ChatManager store, MessageLoadResult result, MessageDirection direction){
		String prev_date = "";
		ChatSession prev_item = null;
		for (ChatSession item : list){	
			//Вычесление последних прочтенных сообщений с обоих сторон
			if (!updateRange(item, store))
				continue;
			//Пометить сообщения цепочкой прочитанными
			store.notifyRead(item);
			//Сообщения связываются цепочкой
			if (store.isPending(item))
				continue;
			//Если сообщение скрыто
			if (isDeletedMessage(item))
				continue;		
			//Сообщение удалено
			if (processDeleted(item, store))					
				continue;			
			//Сообщения связываются цепочкой
			if (chainMessage(item, prev_item))
				continue;
			//Добавить сообщение даты
			if (direction == MessageDirection.FORWARD){
				// FORWARD adds a date item when the store has none yet for the row's date. Other
				// directions add one each time the formatted date changes from the last one added.
				if (store.getTranslationByDate(item) == null)
					result.addMessage(store.createTranslation(item));
			}else{
				String date = store.formatDate(item);
				if (!prev_date.equals(date)){
					result.addMessage(store.createTranslation(item));
					prev_date = date;
				}
			}
			
			//Обработать
			Item item_msg = processMessage(item, store, false);
			if (item_msg == null)
				item_msg = MessageItem.create(item, store);			
			result.addMessage(item_msg);
			//Установить предыдущую запись
			prev_item = item;
		}
	}
	
	private boolean isDeletedMessage(ChatSession item){
		return filterDeleted.hasOnly(item.getFlags());
	}
	
	/**
	 * PENDING rows become children of the previous kept row. They are always skipped, even when
	 * there is no previous row to attach to.
	 */
	private boolean chainMessage(ChatSession item, ChatSession prev_item){
		boolean ret = filterPending.hasOnly(item.getFlags());
		if (ret && prev_item != null)
			prev_item.addChild(item);
		return ret;
	}
	
	private MessageItem createAndCache(ChatSession row, ChatManager store){
		MessageItem msg = MessageItem.create(row, store);
		getMessagesByKey().put(row.getTitle(), msg);	
		return msg;
	}
	
	/**
	 * Rows passing the RECENT filter are saved to the store as session info and left out of the
	 * output.
	 */
	private boolean processDeleted(ChatSession row, ChatManager store){
		boolean ret = filterRecent.hasOnly(row.getFlags());
		if (ret)
			saveMessageState(row, store);
		return ret;				
	}
	
	/**
	 * Widens the store's known span by base level. A lower row becomes last sent, a higher one
	 * becomes last received, and both are set when unset. Returns false only when a row with a
	 * positive base level changes neither. Example: last sent 10 and last received 20; a row at 15
	 * returns false, and a row at 25 becomes last received.
	 */
	private  boolean updateRange(ChatSession row, ChatManager store){
		boolean save_result = true;
		if (row.getBaseLevel() > 0){			
			save_result = false;
			ChatSession last_sent = store.getLastSent();
			if (last_sent == null || row.getBaseLevel() < last_sent.getBaseLevel()){
				save_result = true;
				store.setLastSent(row);
			}
			ChatSession last_received = store.getLastReceived();
			if (last_received == null || row.getBaseLevel() > last_received.getBaseLevel()){
				save_result = true;
				store.setLastReceived(row);	
			}
		}
		return save_result;
	}
	
	/**
	 * Exceptions are logged and swallowed, so one failing row does not stop the loop.
	 */
	private static void saveMessageState(ChatSession row, ChatManager store){
		try {
			store.setSessionInfo(row);
		} catch (Exception e) {
			AppLog.log(e);
		}			
	}
	
	@Override
	protected MessageLoadResult doInBackground(Bundle... bundle) {
		return loadMessages(bundle);
	}
	
	/**
	 * Only bundles[0] is read. Steps run in flag order 1, 4, 2, and the caches are applied last.
	 * On an exception, the result built so far is still returned.
	 */
	protected final MessageLoadResult loadMessages(Bundle... bundles){
		
		MessageLoadResult result = new MessageLoadResult();		
		try {
			Bundle bundle = bundles[0];
			WhatFlags what = new WhatFlags(bundle.getInt("What", 0));
			
			// - Найти сессию
			if (what.hasFlags(1)){
				ChatRoom server = findMessageByKey(store.getSession().getChatId());
				result.setServer(server);
			}
			//Загрузка изменений
			if (what.hasFlags(4)){
				result.setMessageMap(loadUpdates(bundle, store));					
			}
			
			//Диапазон
			if (what.hasFlags(2))
				loadRange(result, bundle);
			
			applyCaches(store.getSyncer(), result.getDirection());
		} catch (Exception e) {
			AppLog.log(e);
		}
		return result;
	}

}
