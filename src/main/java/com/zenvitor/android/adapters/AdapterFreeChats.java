/*
 * Backs a list of conversation rows, each driven by a FreeChatItemController whose view carries
 * that controller as its tag for reuse. Items are looked up in the chats list by position.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.controllers.FreeChatItemController;
import com.zenvitor.android.controllers.ItemActionListener;
import com.zenvitor.android.servers.messages.ConversationItem;

import java.util.List;

public class AdapterFreeChats extends BaseAdapter{
	private List<ConversationItem> chats;
	private Context context;
	private ItemActionListener controller;
	
	public ConversationItem getChat(int position) {
		// Positions past the end give null instead of throwing.
		return chats.size() > position ? chats.get(position) : null;
	}
	
	@Override
	public int getCount() {
		return chats.size();
	}

	@Override
	public Object getItem(int position) {
		return getChat(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		boolean newView = view == null;
		
		FreeChatItemController chatView;
		// A recycled view is expected to hold its controller in its tag; the action listener is
		// reassigned on every call, new or reused.
		if (newView) {
			chatView = new FreeChatItemController(context);
			view = chatView.getView();
		}
		else
			chatView = (FreeChatItemController)view.getTag();
		
		chatView.setActionListener(controller);
		return view;
	}
}
