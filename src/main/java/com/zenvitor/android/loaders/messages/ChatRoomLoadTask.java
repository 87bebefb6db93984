package com.zenvitor.android.loaders.messages;

import android.os.AsyncTask;
import android.os.Bundle;

import com.zenvitor.android.chat.Item;
import com.zenvitor.android.chat.MessageItem;
import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.database.tables.MessageDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.IntRange;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.ConversationSnapshot;
import com.zenvitor.android.servers.messages.PermissionFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Abstract background task that builds one MessageLoadResult from a Bundle. The "What" bits pick
 * the steps: 1 loads the chat room, 4 loads updated messages, 2 loads a rank range. When that
 * range has gaps, the task asks the server for the missing ranks and reloads.
 */
public abstract class ChatRoomLoadTask extends AsyncTask<Bundle, Void, MessageLoadResult> {
	private static final PermissionFlags SPAM_FILTER = new PermissionFlags(PermissionFlags.SPAM);
	private static final PermissionFlags BLOCKED_FILTER = new PermissionFlags(PermissionFlags.BLOCKED);
	private static final PermissionFlags DELETED_FILTER = new PermissionFlags(PermissionFlags.DELETED);
	private ChatManager source;

	public ChatRoomLoadTask(ChatManager source) {
		this.source = source;
	}

	/**
	 * Picks the rank range, appends its stored messages to list and returns the range. An explicit
	 * range is used only when from >= 0 and to > 0. FORWARD runs from just past the last received
	 * rank up to the session counter. BACKWARD ends just below the last sent rank.
	 */
	private IntRange resolveRange(MessageDirection direction, List<ChatSession> list, int from, int to) {
		int nmin = 1;
		int nmax = source.getSessionCounter();
		// A zero session counter is raised to 1 so the upper bound is never 0.
		if (nmax == 0) {
			nmax = nmin;
		}
		IntRange range = null;
		if (from >= 0 && to > 0) {
			range = new IntRange(from, to);
		} else {
			if (direction == MessageDirection.FORWARD) {
				ChatSession cur = source.getLastReceived();
				if (cur != null) {
					if (cur.getRankValue() < nmax) {
						nmin = cur.getRankValue() + 1;
						range = new IntRange(nmin, nmax);
					} else if (cur.getRankValue() == nmax) {
						nmin = cur.getRankValue() + 1;
						range = new IntRange(nmin, nmax);
					} else {
						range = IntRange.EMPTY;
					}
				} else {
					// Nothing received yet, so the range starts at the session version.
					range = new IntRange(source.getSessionVersion(), nmax);
				}
			} else {
				// BACKWARD
				ChatSession cur = source.getLastSent();
				// Example: last sent rank 100 with base level > 0 gives nmax2 = 99, nmin2 = 69,
				// raised to the session version if that is higher. A negative start falls back to
				// 1.
				int nmax2 = (cur != null && cur.getBaseLevel() > 0) ? cur.getRankValue() - 1 : source.getSessionCounter();
				if (nmax2 >= 1) {
					int nmin2 = nmax2 - 30;
					nmin2 = (nmin2 >= 0) ? nmin2 : nmin;
					int version = source.getSessionVersion();
					nmin2 = (nmin2 < version) ? version : nmin2;
					range = new IntRange(nmin2, nmax2);
				} else {
					range = IntRange.EMPTY;
				}
			}
		}
		// LOAD DATA
		if (!range.isInvalid()) {
			list.addAll(new MessageDao().getMessagesInRange(this.source.getSession().getId(), range.start, range.end));
		}
		return range;
	}

	private ChatRoom buildRequest(String dialogId) {
		return new ChatRoomDao().findRoomByKey(dialogId);
	}

	/**
	 * Rebuilds the items for the ids in "MessageUpdates", keyed by title, so a repeated title
	 * keeps the later item. A missing or empty list gives an empty map. updateBounds runs for
	 * every row before any filter.
	 */
	private Map<String, Item> loadUpdates(Bundle data, ChatManager source) {
		List<Integer> messageUpdates = data.getIntegerArrayList("MessageUpdates");
		if (messageUpdates == null || messageUpdates.size() == 0) {
			return new HashMap<String, Item>();
		}
		Map<String, Item> map = new HashMap<String, Item>();
		ChatSession prev = null;
		for (ChatSession item : new MessageDao().getMessagesInIds(source.getSession().getId(), messageUpdates)) {
			updateBounds(item, source);
			if (processFiltered(item, source)) {
				continue;
			}
			if (mergeIfBlocked(item, prev)) {
				continue;
			}
			if (isFiltered(item)) {
				continue;
			}
			map.put(item.getTitle(), MessageItem.create(item, source));
			prev = item;
		}
		return map;
	}

	private void fetchMessages(MessageLoadResult result, Bundle bundle) {
		int dr = bundle.getInt("Direction", 0);
		// "Direction" is an enum ordinal. An out-of-range value throws here, and load catches it.
		MessageDirection direction = MessageDirection.values()[dr];
		result.setDirection(direction);
		int from = bundle.getInt("From", -1);
		int to = bundle.getInt("To", -1);
		List<ChatSession> list = new ArrayList<ChatSession>();
		IntRange range = resolveRange(direction, list, from, to);
		Set<Integer> ids = null;
		// The server is asked for missing ranks at most 3 times.
		int tryCount = 3;
		boolean isCompleteRange = false;
		while (!range.isInvalid() && tryCount > 0) {
			isCompleteRange = hasCompleteRange(list, range);
			if (isCompleteRange) {
				break;
			}
			tryCount--;
			// REQUEST THE MISSING MESSAGES
			try {
				// The id set is built once, from the first list only, and reused on every retry.
				if (ids == null) {
					ids = new HashSet<Integer>();
					for (ChatSession item : list) {
						ids.add(item.getBaseLevel());
						Set<Integer> active = item.getActiveIds();
						if (active != null) {
							ids.addAll(active);
						}
					}
				}
				ConversationSnapshot snapshot = new ConversationSnapshot();
				snapshot.setSource(source.getSession());
				snapshot.setIds(ids);
				snapshot.setStartMn(range.start);
				// The end sent to the server is one past range.end.
				snapshot.setEndMn(range.end + 1);
				snapshot.setIcid(source.getSessionKey());
				// get() blocks this background thread until the request finishes. A reload happens
				// only on a true result.
				Future<Boolean> successTask = ChatServiceFacade.requestMessages(snapshot);
				// RELOAD THE DATA
				if (successTask != null && successTask.get()) {
					list = new ArrayList<ChatSession>();
					range = resolveRange(direction, list, from, to);
				}
			} catch (ExecutionException ex) {
				AppLog.log(ex.getCause());
			} catch (Exception ex) {
				AppLog.log(ex);
			}
		}
		// EMIT
		if (isCompleteRange || tryCount <= 0) {
			emit(list, source, result);
		}
	}

	/**
	 * Emits messages that are new per updateBounds, in list order. notifyRead runs before the
	 * pending and flag checks, so skipped items are still marked read. A translation item goes
	 * ahead of a message that has none.
	 */
	private void emitForward(List<ChatSession> list, ChatManager source, MessageLoadResult result) {
		ChatSession prev = null;
		for (ChatSession item : list) {
			if (!updateBounds(item, source)) {
				continue;
			}
			source.notifyRead(item);
			if (source.isPending(item)) {
				continue;
			}
			if (isFiltered(item)) {
				continue;
			}
			if (processFiltered(item, source)) {
				continue;
			}
			if (mergeIfBlocked(item, prev)) {
				continue;
			}
			if (source.getTranslationByDate(item) == null) {
				result.addMessage(source.createTranslation(item));
			}
			result.addMessage(MessageItem.create(item, source));
			prev = item;
		}
	}

	/**
	 * True when DELETED_FILTER.hasOnly accepts the item's flags. Such items are dropped.
	 */
	private boolean isFiltered(ChatSession item) {
		return DELETED_FILTER.hasOnly(item.getFlags());
	}

	/**
	 * A blocked item is attached as a child of the last emitted item. With no such item it is
	 * dropped, and true is still returned.
	 */
	private boolean mergeIfBlocked(ChatSession item, ChatSession prev) {
		boolean isBlocked = BLOCKED_FILTER.hasOnly(item.getFlags());
		if (isBlocked && prev != null) {
			prev.addChild(item);
		}
		return isBlocked;
	}

	/**
	 * Spam items are skipped, but their parsed info is still written to the session.
	 */
	private boolean processFiltered(ChatSession item, ChatManager source) {
		boolean onlySpam = SPAM_FILTER.hasOnly(item.getFlags());
		if (onlySpam) {
			applyDetails(item, source);
		}
		return onlySpam;
	}

	/**
	 * Complete means at least range.length() items, the last item with a positive rank at or past
	 * range.end, and no gap above 1 between neighbours. Example: ranks 5, 6, 8 fail on the gap 6
	 * to 8.
	 */
	private static boolean hasCompleteRange(List<ChatSession> list, IntRange range) {
		if (list.size() == 0 || list.size() < range.length()) {
			return false;
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			ChatSession item = list.get(i);
			// Items with rank <= 0 are passed over when looking for the highest rank.
			if (item.getRankValue() > 0) {
				if (item.getRankValue() >= range.end) {
					break;
				}
				return false;
			}
		}
		int last = list.get(0).getRankValue();
		for (ChatSession item : list) {
			if (item.getRankValue() - last > 1) {
				return false;
			}
			last = item.getRankValue();
		}
		return true;
	}

	private void emit(List<ChatSession> list, ChatManager source, MessageLoadResult result) {
		if (result.getDirection() == MessageDirection.FORWARD) {
			emitForward(list, source, result);
		} else {
			emitBackward(list, source, result);
		}
	}

	/**
	 * Widens the stored bounds: last sent keeps the lowest base level, last received the highest.
	 * Returns true if a bound moved or markSeen reports a change. Base level <= 0 always counts as
	 * new.
	 */
	private boolean updateBounds(ChatSession item, ChatManager source) {
		if (item.getBaseLevel() <= 0) {
			return true;
		}
		boolean isNew = false;
		// LAST SENT MESSAGE
		ChatSession sent = source.getLastSent();
		if (sent == null || item.getBaseLevel() < sent.getBaseLevel()) {
			source.setLastSent(item);
			isNew = true;
		}
		// LAST RECEIVED MESSAGE
		ChatSession recv = source.getLastReceived();
		if (recv == null || item.getBaseLevel() > recv.getBaseLevel()) {
			source.setLastReceived(item);
			isNew = true;
		}
		if (source.markSeen(item)) {
			isNew = true;
		}
		return isNew;
	}

	/**
	 * A failure is logged and the message is still skipped as spam.
	 */
	private static void applyDetails(ChatSession item, ChatManager source) {
		try {
			source.setSessionInfo(item);
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

	/**
	 * Like emitForward, but source.createTranslation(item) goes ahead of each kept item whose
	 * formatDate value differs from the previous kept item's.
	 */
	private void emitBackward(List<ChatSession> list, ChatManager source, MessageLoadResult result) {
		ChatSession prev = null;
		String dated = "";
		for (ChatSession item : list) {
			if (!updateBounds(item, source)) {
				continue;
			}
			source.notifyRead(item);
			if (source.isPending(item)) {
				continue;
			}
			if (isFiltered(item)) {
				continue;
			}
			if (processFiltered(item, source)) {
				continue;
			}
			if (mergeIfBlocked(item, prev)) {
				continue;
			}
			String date = source.formatDate(item);
			if (!dated.equals(date)) {
				result.addMessage(source.createTranslation(item));
				dated = date;
			}
			result.addMessage(MessageItem.create(item, source));
			prev = item;
		}
	}

	/**
	 * Only bundle[0] is read. Steps run as room, updates, then messages. An exception stops the
	 * later steps, but the partly filled result is still returned.
	 */
	protected final MessageLoadResult load(Bundle... bundle) {
		MessageLoadResult result = new MessageLoadResult();
		try {
			Bundle data = bundle[0];
			WhatFlags flags = new WhatFlags(data.getInt("What", 0));
			if (flags.hasFlags(1)) {
				result.setServer(buildRequest(source.getSession().getChatId()));
			}
			if (flags.hasFlags(4)) {
				result.setMessageMap(loadUpdates(data, source));
			}
			if (flags.hasFlags(2)) {
				fetchMessages(result, data);
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
		return result;
	}

	@Override
	protected MessageLoadResult doInBackground(Bundle... params) {
		return load(params);
	}
}
