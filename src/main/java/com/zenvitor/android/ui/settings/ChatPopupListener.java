/*
 * Routes one chat's popup choices back to ChatListFragment: item ids 0, 1 and 2 call
 * confirmHideChat, removeChat and markAsNew.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.ui.contextmenu.PopupMenuListener;

class ChatPopupListener implements PopupMenuListener {
   final ChatListFragment owner;
   final ChatItem chat;

   ChatPopupListener(ChatListFragment chatListFragment, ChatItem chat) {
      this.owner = chatListFragment;
      this.chat = chat;
   }

   @Override
   public void onItemSelected(int itemId) {
      // A null chat or any other item id is ignored.
      if (this.chat != null) {
         if (itemId == 0) {
            this.owner.confirmHideChat(this.chat);
         } else if (itemId == 1) {
            this.owner.removeChat(this.chat);
         } else if (itemId == 2) {
            this.owner.markAsNew(this.chat);
         }
      }

   }

   @Override
   public void onDismissed() {
      // Clearing the reference lets showChatMenu open a new menu.
      this.owner.popupMenu = null;
   }
}
