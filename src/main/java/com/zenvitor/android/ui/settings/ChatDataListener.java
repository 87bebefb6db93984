/*
 * Forwards ChatGroupManager updates to ChatListFragment while registered between onResume and
 * onPause. Changes redraw the adapter, counts go to the presenter, and item lists are rendered.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.ChatObserver;

import java.util.List;

class ChatDataListener extends ChatObserver {
   final ChatListFragment owner;

   ChatDataListener(ChatListFragment chatListFragment) {
      this.owner = chatListFragment;
   }

   @Override
   public void onChanged() {
      if (this.owner.adapter != null) {
         this.owner.adapter.notifyDataSetChanged();
      }

   }

   @Override
   public void onCount(int count) {
      this.owner.presenter.setCount(count);
   }

   @Override
   public void onItems(List<ChatItem> items, boolean loaded) {
      // Sets the loaded state before rendering; ChatLoadCallback does the same two steps in the
      // opposite order.
      this.owner.presenter.setLoaded(loaded);
      this.owner.showChats(items);
   }
}
