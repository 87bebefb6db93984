/*
 * Receives row actions for a ChatItem: a click, a long click with the view to anchor to, and an
 * avatar click.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.servers.messages.ChatItem;

public interface ItemActionListener {
	public void onItemClicked(ChatItem item);
	public void onItemLongClicked(ChatItem item, View anchorView);
	public void onAvatarClicked(ChatItem item);
}
