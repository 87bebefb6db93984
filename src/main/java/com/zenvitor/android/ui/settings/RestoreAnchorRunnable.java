/*
 * Restores a saved anchor. A negative anchorPosition pins the last row with its top at
 * anchorOffset. Otherwise the anchored row's top is placed anchorOffset above the list bottom, so
 * a height of 1000 and an offset of 200 give a top of 800.
 */
package com.zenvitor.android.ui.settings;

class RestoreAnchorRunnable implements Runnable {
   final ChatRoomScrollPositionSaver owner;

   RestoreAnchorRunnable(ChatRoomScrollPositionSaver scrollPositionSaver) {
      this.owner = scrollPositionSaver;
   }

   @Override
   public void run() {
      // An empty adapter leaves the list as it is.
      if (this.owner.owner.adapter.getCount() > 0) {
         this.owner.owner.chatList.setSelectionFromTop(this.owner.anchorPosition < 0 ? this.owner.owner.adapter.getCount() - 1 : this.owner.anchorPosition, this.owner.anchorPosition < 0 ? this.owner.anchorOffset : this.owner.owner.chatList.getHeight() - this.owner.anchorOffset);
      }

   }
}
