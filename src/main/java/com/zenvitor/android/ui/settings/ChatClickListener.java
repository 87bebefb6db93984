/*
 * Forwards clicks on the chat list's add row to the fragment's listener as action 2.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.LineRange;
import com.zenvitor.android.controllers.SelectionListener;

class ChatClickListener implements SelectionListener {
   final ChatListFragment owner;

   ChatClickListener(ChatListFragment chatListFragment) {
      this.owner = chatListFragment;
   }

   @Override
   public void onSelected(LineRange range) {
      // Only the row that showChats builds with range start 1 matches; if the listener is null,
      // the click is dropped.
      if (range.getStart() == 1 && this.owner.listener != null) {
         this.owner.listener.onChanged(this.owner, 2, (Object)null);
      }

   }
}
