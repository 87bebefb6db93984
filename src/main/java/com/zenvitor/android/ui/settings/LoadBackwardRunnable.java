/*
 * Runnable that calls block() on the chatList of the scroll listener's owner, then asks that owner
 * to load messages in the BACKWARD direction.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.loaders.messages.MessageDirection;

class LoadBackwardRunnable implements Runnable {
   final ChatRoomScrollListener owner;

   LoadBackwardRunnable(ChatRoomScrollListener scrollListener) {
      this.owner = scrollListener;
   }

   @Override
   public void run() {
      this.owner.owner.chatList.block();
      this.owner.owner.loadMessages(false, MessageDirection.BACKWARD);
   }
}
