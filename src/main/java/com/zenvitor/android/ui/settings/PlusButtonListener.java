/*
 * Forwards a group-row click to ChatListFragment's listener as action 3; setupAdapter attaches it
 * to the GroupItemController.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.GroupItemClickListener;
import com.zenvitor.android.servers.messages.ChatItem;

class PlusButtonListener implements GroupItemClickListener {
   final ChatListFragment owner;

   PlusButtonListener(ChatListFragment chatListFragment) {
      this.owner = chatListFragment;
   }

   @Override
   public void onItemClicked(ChatItem chat) {
      if (this.owner.listener != null) {
         this.owner.listener.onChanged(this.owner, 3, (Object)null);
      }

   }
}
