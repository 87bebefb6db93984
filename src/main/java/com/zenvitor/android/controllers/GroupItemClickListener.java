/*
 * Callback for a click on a ChatItem within a group item.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.servers.messages.ChatItem;

public interface GroupItemClickListener {
	public void onItemClicked(ChatItem item);
}
