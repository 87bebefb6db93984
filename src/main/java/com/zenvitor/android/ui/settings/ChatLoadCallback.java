/*
 * Receives the result of one loadChats call, renders it with showChats, and then passes the loaded
 * flag to the presenter.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.ChatObserver;

import java.util.List;

class ChatLoadCallback extends ChatObserver {
   final ChatListFragment owner;

   ChatLoadCallback(ChatListFragment chatListFragment) {
      this.owner = chatListFragment;
   }

   @Override
   public void onItems(List<ChatItem> items, boolean loaded) {
      // A result that arrives after the fragment is detached is ignored.
      if (!this.owner.isDetached()) {
         this.owner.showChats(items);
         this.owner.presenter.setLoaded(loaded);
      }

   }
}
