/*
 * Backs a chat list view with one ordered list that mixes message items with non-message items
 * such as translation items and new-messages lines. Outgoing messages enter through the add
 * methods, each building a packet with PacketFactory and handing it to addMessage. Loaded pages
 * enter through setMessages, which first applies in-place updates and then appends forward pages
 * or puts backward pages in front. New and updated messages are moved by bubbleUp ahead of earlier
 * messages they belong before, stopping at any non-message item. setController must be called
 * before the first view is created.
 */
package com.zenvitor.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.chat.SessionMessageItem;
import com.zenvitor.android.chat.ImageSource;
import com.zenvitor.android.chat.Item;
import com.zenvitor.android.chat.MessageItem;
import com.zenvitor.android.chat.NewMessagesLine;
import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.controllers.ChatCellController;
import com.zenvitor.android.controllers.ChatItemFactory;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.imaging.FileRequest;
import com.zenvitor.android.help_classes.imaging.ImageResult;
import com.zenvitor.android.help_classes.imaging.TextRequestBuilder;
import com.zenvitor.android.help_classes.imaging.TextTarget;
import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.loaders.messages.MessageDirection;
import com.zenvitor.android.loaders.messages.MessageLoadResult;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.PacketFactory;
import com.zenvitor.android.servers.messages.PermissionFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AdapterChat extends BaseAdapter implements ItemChangeListener {
	/**
	 * Display order of rows. It is reassigned by mergeBackward and mutated in place everywhere
	 * else; getItems hands out only a copy.
	 */
	private List<Item> items;
	/**
	 * Receives code 100 with the last index after a local add or a first load, plus every event
	 * forwarded through onChanged.
	 */
	private ItemChangeListener listener;
	/**
	 * Null until setController runs; getView dereferences it whenever it has to build a new row.
	 */
	private ChatItemFactory controller;

	public AdapterChat(ItemChangeListener value) {
		listener = value;
		items = new ArrayList<Item>();
	}

	// ----- ATTACHMENT -----
	private ChatSession addMessage(ChatMessage value, ChatManager cmgr) {
		ChatSession oMsg = new ChatSession(value);
		List<Item> oItems = new ArrayList<>(2);
		// A translation item is created only when the manager has none matching this message. It
		// is queued before the message, so appendAll places it first; a message whose translation
		// already exists adds one item.
		Item oTrItem = cmgr.getTranslationByDate(oMsg);
		if (oTrItem == null) {
			oTrItem = cmgr.createTranslation(oMsg);
			oItems.add(oTrItem);
		}
		Item oChatItem = MessageItem.create(oMsg, cmgr);
		oItems.add(oChatItem);
		// appendAll mutates and returns the same list, so the assignment keeps the same instance.
		items = appendAll(items, oItems);
		notifyDataSetChanged();
		// The last index is where the new message lands unless bubbleUp moved it earlier.
		listener.onChanged(this, 100, getCount() - 1);
		return oMsg;
	}
	
	public ChatSession addFileMessage(ImageResult imgResult, ChatManager cmgr) {
		ChatMessage oMessage = PacketFactory.buildImagePacket(imgResult);
		return addMessage(oMessage, cmgr);
	}

	public ChatSession addTextMessage(TextTarget textTarg, ChatManager cmgr) {
		ChatMessage oMessage = PacketFactory.buildTextPacket(textTarg);
		return addMessage(oMessage, cmgr);
	}

	public ChatSession addReplyMessage(UrlRequest urlReq, ChatManager cmgr) {
		// Context headers from the manager are written onto the request before the packet is built
		// from it, overwriting any headers it carried.
		urlReq.headers = cmgr.getContextMap();
		ChatMessage oMessage = PacketFactory.buildChatMessage(urlReq);
		return addMessage(oMessage, cmgr);
	}

	public ChatSession addCommandMessage(FileRequest value, ChatManager cmgr) {
		ChatMessage oMessage = PacketFactory.buildAttachmentPacket(value);
		return addMessage(oMessage, cmgr);
	}

	public ChatSession addStickerMessage(TextRequestBuilder imgResult,ChatManager cmgr) {
		ChatMessage oMessage =  PacketFactory.buildFilePacket(imgResult);
		return addMessage(oMessage, cmgr);
	}

	// ----- UTILS -----
	public List<Item> getItems() {
		return new ArrayList<Item>(items);
	}

	public List<ImageSource> findItemsMatching(ImageSource itmImage) {
		List<ImageSource> result = new ArrayList<ImageSource>();
		// Keeps items whose flags equal IMAGE exactly and whose group id equals the given one's;
		// the argument is cast to Item, so it must be one.
		for (Item itm : items)
			if (itm.getFlags() == PermissionFlags.IMAGE && ((Item) itmImage).getGroupId() == itm.getGroupId())
				result.add((ImageSource) itm);
		return result;
	}

	public void setMessages(MessageLoadResult mlr, ChatManager cmgr) {
		// Captured before any change, so code 100 is sent only when the list was empty at the
		// start and something changed. If nothing was added, the index sent is -1.
		boolean oWasEmpty = items.isEmpty();
		boolean oUpdate = false;
		// A non-null server on the result counts as a change on its own, even with no messages and
		// no updates.
		oUpdate |= mlr.getServer() != null;
		// Updates run before new items arrive, so only rows already shown are searched.
		oUpdate |= applyUpdates(items, mlr.getMessageMap());
		List<Item> oNewItems = mlr.getMessages();
		if (oNewItems != null && !oNewItems.isEmpty()) {
			// Any direction other than FORWARD or BACKWARD adds nothing but still marks the data
			// as changed.
			if (mlr.getDirection() == MessageDirection.FORWARD)
				items = appendAll(items, oNewItems);
			else if (mlr.getDirection() == MessageDirection.BACKWARD)
				items = mergeBackward(items, oNewItems, cmgr);
			oUpdate = true;
		}

		if (oUpdate) {
			notifyDataSetChanged();
			if (oWasEmpty)
				listener.onChanged(this, 100, getCount() - 1);
		}
	}

	private static List<Item> appendAll(List<Item> destination, List<Item> source) {
		// Items are bubbled one at a time, so a batch is placed against earlier rows and against
		// its own earlier items. For example, with rows [T, m1] and m0 placed before m1, the
		// result is [T, m0, m1].
		for (Item itm : source) {
			destination.add(itm);
			bubbleUp(destination, destination.size() - 1);
		}
		return destination;
	}

	// moves the item at index before the preceding messages it belongs ahead of
	private static void bubbleUp(List<Item> destination, int index) {
		Item oItemToMove = destination.get(index);
		while (index > 0) {
			Item oPrevItem = destination.get(index - 1);
			// A non-message row acts as a barrier, so a message never crosses a translation or
			// new-messages line.
			if (!oPrevItem.isMessage() || !oItemToMove.isBefore(oPrevItem))
				break;
			destination.set(index - 1, oItemToMove);
			destination.set(index, oPrevItem);
			--index;
		}
	}

	private static List<Item> mergeBackward(List<Item> currentItems, final List<Item> newItems, ChatManager cmgr) {
		// Older items keep their loaded order with no bubbling, and the current rows follow.
		List<Item> oResult = new ArrayList<Item>(currentItems.size() + newItems.size());
		for (Item itm : newItems)
			oResult.add(itm);

		if (!currentItems.isEmpty()) {
			Item itmZero = currentItems.get(0);
			// When findTranslation returns an item equal to the current head, every current row is
			// kept. Otherwise the head is dropped, so a one-row list contributes nothing.
			Item itmTrlt = cmgr.findTranslation(itmZero);
			if (itmZero.equals(itmTrlt))
				oResult.addAll(currentItems); // include translation item
			else if (currentItems.size() > 1)
				oResult.addAll(currentItems.subList(1, currentItems.size())); // exclude translation item
		}

		return oResult;
	}

	private static boolean applyUpdates(List<Item> currentItems, final Map<String, Item> updatedItems) {
		// A null or empty map reports no update and does no work. Matched keys are removed from
		// the given map, so it shrinks as updates apply.
		boolean oIsUpdated = updatedItems != null && !updatedItems.isEmpty();
		if (oIsUpdated) {
			// Walks from the end and stops once the map is empty. bubbleUp only swaps rows through
			// set(), which is not a structural change, so the iterator stays usable.
			ListIterator<Item> oIt = currentItems.listIterator(currentItems.size());
			int oIndex = currentItems.size() - 1;
			while (oIt.hasPrevious() && !updatedItems.isEmpty()) {
				Item oItem = oIt.previous();
				Item oUpdatedItem = updatedItems.remove(oItem.getMessageKey());
				if (oUpdatedItem != null) {
					oItem.copyFrom(oUpdatedItem);
					bubbleUp(currentItems, oIndex);
				}
				// oIndex mirrors the position of the row just returned by previous(), because
				// bubbleUp needs an index.
				--oIndex;
			}
		}

		return oIsUpdated;
	}

	public int indexOfItem(Item itm) {
		// Matches by sequence, not by identity, searching from the end; returns the last matching
		// index, or -1.
		int oIndex = items.size() - 1;
		for (ListIterator<Item> oIt = items.listIterator(items.size()); oIt.hasPrevious();) {
			Item oItm = oIt.previous();
			if (oItm.getSequence() == itm.getSequence())
				return oIndex;
			--oIndex;
		}
		return -1;
	}

	@Override
	public void onChanged(Object sender, int code, Object data) {
		// Forwards child events to the outer listener. addMessage and setMessages call the
		// listener without this check, so they need it to be non-null.
		if (listener != null)
			listener.onChanged(sender, code, data);
	}

	public NewMessagesLine insertDateSeparator(int date) {
		int pos = items.size() - 1;
		int idxPos = 0;
		// Scans back for the last message that contains the given sequence or has a sequence at or
		// below it. The scan never tests index 0; with no hit, insertion starts from 0. With
		// sequences [T, 10, 20, 30] and 25, it stops at 20.
		while (pos > 0) {
			final Item itemAt = items.get(pos);
			if (itemAt.isMessage() && (itemAt.containsSequence(date) || itemAt.getSequence() <= date)) {
				idxPos = pos + 1;
				break;
			}

			pos--;
		}

		// Skips non-message rows so the line sits directly before the next message it is built
		// from. That gives [T, 10, 20, line, 30] in the example. Returns null, with nothing
		// inserted, when no message follows.
		while (idxPos < items.size()) {
			final Item itemAt = items.get(idxPos);
			if (itemAt.isMessage()) {
				NewMessagesLine infoDate = new NewMessagesLine(itemAt);
				items.add(idxPos, infoDate);
				notifyDataSetChanged();
				return infoDate;
			}
			idxPos++;
		}
		notifyDataSetChanged();
		return null;
	}

	public void clearItems() {
		// Empties the rows without notifying the view; a later notifyDataSetChanged is needed to
		// redraw.
		items.clear();
	}

	public AdapterChat setController(ChatItemFactory controller) {
		this.controller = controller;
		return this;
	}

	public Item getItemAt(int position) {
		// A negative or too-large position falls back to the last row; only an empty list gives
		// null.
		if (items.size() > position && position >= 0) {
			return items.get(position);
		} else if (items.size() > 0) {
			return items.get(items.size() - 1);
		}
		return null;
	}

	public int findPositionByTime(int time) {
		for (int i = 0; i < items.size(); i++) {
			// Returns the first index whose getKind value is at or above the argument, or -1. It
			// is a linear scan that assumes no sorting.
			if (items.get(i).getKind() >= time)
				return i;
		}
		return -1;
	}

    // ----- IMPLEMENTATION -----

    @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The sequence doubles as the row id; a position past the end gives 0.
		return items.size() > position ? items.get(position).getSequence() : 0L;
	}

	@Override
	public int getItemViewType(int position) {
		// The ordinal has to stay below getViewTypeCount, which is ChatCellType.count().
		return items.size() > position ? items.get(position).getCellType().ordinal() : super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return ChatCellType.count();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        Item item = items.get(position);
		ChatCellController cell = null;
		if (convertView == null) {
			// A new row gets its cell from the controller; a recycled row must carry its
			// ChatCellController as its tag.
			cell = controller.createItem(item.getCellType());
			convertView = cell.getView();

            // Long-press flags are set only on newly created views. The cast assumes every message
            // item is a SessionMessageItem.
            if (item.isMessage() && ((SessionMessageItem)item).getConversation().hasAll(PermissionFlags.LONG_PRESS)) {
                convertView.setLongClickable(true);
                convertView.setClickable(true);
            }

		} else {
			cell = (ChatCellController) convertView.getTag();
		}
		// The model is bound on every call, so a recycled row shows the item now at this position.
		cell.setModel(item);
		return convertView;
	}

}
