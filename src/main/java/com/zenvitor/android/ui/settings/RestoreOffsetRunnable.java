/*
 * Reapplies the saved anchor the same way as RestoreAnchorRunnable, but moves the row's top down
 * by offset. For example, anchorPosition -1, anchorOffset 50 and offset 30 put the last row's top
 * at 80.
 */
package com.zenvitor.android.ui.settings;

class RestoreOffsetRunnable implements Runnable {
   final ChatRoomScrollPositionSaver owner;
   final int offset;

   RestoreOffsetRunnable(ChatRoomScrollPositionSaver scrollPositionSaver, int offset) {
      this.owner = scrollPositionSaver;
      this.offset = offset;
   }

   @Override
   public void run() {
      // Leaves the list alone when it already shows its last row
      if (this.owner.owner.adapter.getCount() > 0 && (this.offset <= 0 || this.owner.owner.chatList.getLastVisiblePosition() != this.owner.owner.chatList.getCount() - 1 || this.owner.anchorOffset <= 0)) {
         this.owner.owner.chatList.setSelectionFromTop(this.owner.anchorPosition < 0 ? this.owner.owner.adapter.getCount() - 1 : this.owner.anchorPosition, this.owner.anchorPosition < 0 ? this.owner.anchorOffset + this.offset : this.owner.owner.chatList.getHeight() - this.owner.anchorOffset + this.offset);
      }

   }
}
