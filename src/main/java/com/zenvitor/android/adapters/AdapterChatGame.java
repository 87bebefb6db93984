/*
 * Backs a game chat list view with an ordered list of message items, translation items and
 * new-messages lines, fed by local add methods and by loaded pages. Every add method builds a
 * packet through PacketFactory and hands it to addMessage. setMessages applies updates in place,
 * then appends forward pages or puts backward pages in front. Unlike the plain chat adapter,
 * appendAll and mergeBackward leave out GAME items whose message flag is exactly the start or
 * answer-step status. bubbleUp keeps messages ordered up to the nearest non-message row, and
 * setController must precede the first view.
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
import com.zenvitor.android.help_classes.imaging.ChatState;
import com.zenvitor.android.help_classes.imaging.ImageResult;
import com.zenvitor.android.help_classes.imaging.StatusMessage;
import com.zenvitor.android.help_classes.imaging.TextTarget;
import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.loaders.messages.MessageDirection;
import com.zenvitor.android.loaders.messages.MessageLoadResult;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.model.MessageFlag;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.PacketFactory;
import com.zenvitor.android.servers.messages.PermissionFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AdapterChatGame extends BaseAdapter implements ItemChangeListener {
	/**
	 * Row order shown by the list. mergeBackward replaces it, the other paths mutate it in place,
	 * and getItems returns a copy.
	 */
	private List<Item> items;
	/**
	 * Receives code 100 with the last index and every event passed through onChanged.
	 */
	private ItemChangeListener listener;
	/**
	 * Needed by getView only when it builds a new row; stays null until setController.
	 */
	private ChatItemFactory controller;

	public AdapterChatGame(ItemChangeListener value) {
		listener = value;
		items = new ArrayList<Item>();
	}

	// ----- ATTACHMENT -----
	private ChatSession addMessage(ChatMessage value, ChatManager cmgr) {
		ChatSession oMsg = new ChatSession(value);
		List<Item> oItems = new ArrayList<>(2);
		// A translation item is created only if the manager has none matching this session, and it
		// goes ahead of the message.
		Item oTrItem = cmgr.getTranslationByDate(oMsg);
		if (oTrItem == null) {
			oTrItem = cmgr.createTranslation(oMsg);
			oItems.add(oTrItem);
		}
		Item oChatItem = MessageItem.create(oMsg, cmgr);
		oItems.add(oChatItem);
		// addMessage also goes through the start and answer-step filter. A matching item is left
		// out, yet the session is returned and code 100 is still sent.
		items = appendAll(items, oItems);
		notifyDataSetChanged();
		// Index of the last row, which the new message holds unless bubbleUp moved it or the
		// filter dropped it.
		listener.onChanged(this, 100, getCount() - 1);
		return oMsg;
	}
	
	public ChatSession addGameMessage(ChatState statusMessage, ChatManager cmgr) {
		// Status input is turned into a packet by buildReadPacket; addStickerMessage uses
		// buildStatusPacket instead.
		ChatMessage oMessage =  PacketFactory.buildReadPacket(statusMessage);
		return addMessage(oMessage, cmgr);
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
		// The manager's context map replaces the request's headers before the packet is built.
		urlReq.headers = cmgr.getContextMap();
		ChatMessage oMessage = PacketFactory.buildChatMessage(urlReq);
		return addMessage(oMessage, cmgr);
	}

	public ChatSession addStickerMessage(StatusMessage statusMessage, ChatManager cmgr) {
		ChatMessage oMessage =  PacketFactory.buildStatusPacket(statusMessage);
		return addMessage(oMessage, cmgr);
	}

	// ----- UTILS -----
	public List<Item> getItems() {
		return new ArrayList<>(items);
	}

	public List<ImageSource> findItemsMatching(ImageSource itmImage) {
		List<ImageSource> result = new ArrayList<>();
		for (Item itm : items) {
			// Exact IMAGE flag plus equal group id; the argument is cast to Item and each match is
			// cast to ImageSource.
			if (itm.getFlags() == PermissionFlags.IMAGE && ((Item) itmImage).getGroupId() == itm.getGroupId())
				result.add((ImageSource) itm);
		}
		return result;
	}

	public void setMessages(MessageLoadResult mlr, ChatManager cmgr) {
		// Taken before any change. Code 100 fires only for a load into an empty list, and with no
		// rows added it carries -1.
		boolean oWasEmpty = items.isEmpty();
		boolean oUpdate = false;
		// A server on the result alone triggers a refresh.
		oUpdate |= mlr.getServer() != null;
		// Updates are applied before new rows and are not filtered, so an updated item stays even
		// if it now has a start or answer-step flag.
		oUpdate |= applyUpdates(items, mlr.getMessageMap());
		List<Item> oNewItems = mlr.getMessages();
		if (oNewItems != null && !oNewItems.isEmpty()) {
			// Other directions add nothing yet still set oUpdate.
			if (mlr.getDirection() == MessageDirection.FORWARD) {
				items = appendAll(items, oNewItems);
			} else if (mlr.getDirection() == MessageDirection.BACKWARD) {
				items = mergeBackward(items, oNewItems, cmgr);
			}
			oUpdate = true;
		}

		if (oUpdate) {
			notifyDataSetChanged();
			if (oWasEmpty)
				listener.onChanged(this, 100, getCount() - 1);
		}
	}

	private static List<Item> appendAll(List<Item> destination, List<Item> source) {
		for (final Item item : source) {
			// Filtered items never reach bubbleUp. A batch [start, m1] therefore adds only m1,
			// placed against the existing messages.
			if (!isStartOrAnswerStep(item)) {
				destination.add(item);
				bubbleUp(destination, destination.size() - 1);
			}
		}
		return destination;
	}

	// moves the item at index before the preceding messages it belongs ahead of
	private static void bubbleUp(List<Item> destination, int index) {
		Item oItemToMove = destination.get(index);
		while (index > 0) {
			Item oPrevItem = destination.get(index - 1);
			// Stops at the first non-message row or at the first earlier message that the item is
			// not before.
			if (!oPrevItem.isMessage() || !oItemToMove.isBefore(oPrevItem))
				break;
			// Two set() calls swap neighbours, so list size and identity stay unchanged.
			destination.set(index - 1, oItemToMove);
			destination.set(index, oPrevItem);
			--index;
		}
	}

	private static List<Item> mergeBackward(List<Item> currentItems, final List<Item> newItems, ChatManager cmgr) {
		// Loaded items come first, in loaded order and without bubbling, minus filtered steps.
		List<Item> oResult = new ArrayList<Item>(currentItems.size() + newItems.size());
		for (Item itm : newItems) {
			if (!isStartOrAnswerStep(itm))
				oResult.add(itm);
		}

		if (!currentItems.isEmpty()) {
			Item itmZero = currentItems.get(0);
			// The current head is kept only when findTranslation returns an item equal to it.
			// Otherwise it is dropped, and a single-row list adds nothing.
			Item itmTrlt = cmgr.findTranslation(itmZero);
			if (itmZero.equals(itmTrlt))
				oResult.addAll(currentItems); // include translation item
			else if (currentItems.size() > 1)
				oResult.addAll(currentItems.subList(1, currentItems.size())); // exclude translation item
		}

		return oResult;
	}

	private static boolean applyUpdates(List<Item> currentItems, final Map<String, Item> updatedItems) {
		// A null or empty map returns false without touching the rows. Each match is removed from
		// the map, and the loop ends when it is empty.
		boolean oIsUpdated = updatedItems != null && !updatedItems.isEmpty();
		if (oIsUpdated) {
			ListIterator<Item> oIt = currentItems.listIterator(currentItems.size());
			int oIndex = currentItems.size() - 1;
			// Iterates from the end. bubbleUp uses only set(), which leaves the iterator valid.
			while (oIt.hasPrevious() && !updatedItems.isEmpty()) {
				Item oItem = oIt.previous();
				Item oUpdatedItem = updatedItems.remove(oItem.getMessageKey());
				if (oUpdatedItem != null) {
					oItem.copyFrom(oUpdatedItem);
					bubbleUp(currentItems, oIndex);
				}
				// Kept in step with previous() so bubbleUp gets the current row's index.
				--oIndex;
			}
		}

		return oIsUpdated;
	}

	/**
	 * GAME items are cast to SessionMessageItem. The flag must equal a status value exactly; a flag
	 * with any extra bits does not match.
	 */
	private static boolean isStartOrAnswerStep(final Item item) {
		// Only items whose flags equal GAME are inspected; all others pass through.
		if (item.getFlags() == PermissionFlags.GAME) {
			final int itemFlag = ((SessionMessageItem) item).getMessage().getFlags();
			if (itemFlag == MessageFlag.START_STATUS.getValue() || itemFlag == MessageFlag.ANSWER_STEP_STATUS.getValue())
				return true;
		}
		return false;
	}

	public int indexOfItem(Item itm) {
		// Matches by sequence, returning the last matching index, or -1.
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
		// Null-checked here, though addMessage and setMessages call the listener directly.
		if (listener != null)
			listener.onChanged(sender, code, data);
	}

	public NewMessagesLine insertDateSeparator(int date) {
		int pos = items.size() - 1;
		int idxPos = 0;
		// Walks back to the last message that contains the sequence or has one at or below it.
		// Index 0 is never tested, so a miss restarts from 0. With sequences [T, 10, 20, 30] and
		// argument 15, it stops at 10.
		while (pos > 0) {
			final Item itemAt = items.get(pos);
			if (itemAt.isMessage() && (itemAt.containsSequence(date) || itemAt.getSequence() <= date)) {
				idxPos = pos + 1;
				break;
			}

			pos--;
		}

		// Inserts before the next message and builds the line from it, which gives [T, 10, line,
		// 20, 30] in the example. Returns null with no insert when none follows, yet still
		// notifies.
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
		// No notification is sent; the caller must refresh the list.
		items.clear();
	}

	public AdapterChatGame setController(ChatItemFactory controller) {
		this.controller = controller;
		return this;
	}

	public Item getItemAt(int position) {
		// Out-of-range positions fall back to the last row; an empty list gives null.
		if (items.size() > position && position >= 0) {
			return items.get(position);
		} else if (items.size() > 0) {
			return items.get(items.size() - 1);
		}
		return null;
	}

	public int findPositionByTime(int time) {
		for (int i = 0; i < items.size(); i++) {
			// Returns the first row whose getKind is at or above the argument, scanning from the
			// start, or -1.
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
		// The row id is the item's sequence, and 0 past the end.
		return items.size() > position ? items.get(position).getSequence() : 0L;
	}

	@Override
	public int getItemViewType(int position) {
		// The ordinal must stay below ChatCellType.count().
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
			// A fresh row comes from the controller. The else branch expects a recycled row to
			// hold its ChatCellController as its tag.
			cell = controller.createItem(item.getCellType());
			convertView = cell.getView();

            // Long-press flags are applied only when a view is created; the cast assumes every
            // message item is a SessionMessageItem.
            if (item.isMessage() && ((SessionMessageItem)item).getConversation().hasAll(PermissionFlags.LONG_PRESS)) {
                convertView.setLongClickable(true);
                convertView.setClickable(true);
            }

		} else {
			cell = (ChatCellController) convertView.getTag();
		}
		// Rebinding on every call makes a recycled row show the item now at this position.
		cell.setModel(item);
		return convertView;
	}
}
