/*
 * Output of MessageLoadTask. It holds the room found by key, a title-keyed map of updated items,
 * the direction loaded and the ordered item list, including date items.
 */
package com.zenvitor.android.loaders.messages;

import com.zenvitor.android.chat.Item;
import com.zenvitor.android.servers.messages.ChatRoom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageLoadResult {
	private ChatRoom server;
	private Map<String, Item> messageMap;
	private MessageDirection direction;
	private List<Item> messages = new ArrayList<Item>();
	
	/**
	 * Returns the first item, in list order, that is a message with kind strictly above the
	 * argument. Returns null when there is none.
	 */
	public Item findMessageAbove(int kind){
		List<Item> items = getMessages();
		if (items == null || items.isEmpty())
			return null;
		
		for (Item item : getMessages()) {
			if (item.isMessage() && item.getKind() > kind)
				return item;
		}
		
		return null;
	}
	
	public ChatRoom getServer() {
		return server;
	}

	public void addMessage(Item item){
		messages.add(item);
	}
	
	public void setDirection(MessageDirection direction) {
		this.direction = direction;
	}


	public void setServer(ChatRoom server) {
		this.server = server;
	}
		
    
	public void setMessageMap(Map<String, Item> messageMap) {
		this.messageMap = messageMap;
	}
	
	public Map<String, Item> getMessageMap() {
		return messageMap;
	}
	
	public List<Item> getMessages() {
		return messages;
	}
	
	
	public MessageDirection getDirection() {
		return direction;
	}

	public boolean hasMessages(){
		return messages != null && !messages.isEmpty();
	}
}
