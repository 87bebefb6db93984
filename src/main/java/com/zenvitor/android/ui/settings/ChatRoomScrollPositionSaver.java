package com.zenvitor.android.ui.settings;

import android.view.View;

import java.util.Calendar;

/**
 * Saves the last visible row and its distance from the list's bottom edge, and restores that
 * anchor on a later post.
 */
class ChatRoomScrollPositionSaver {
   private long lastCaptureTime;
   final ChatFragment owner;
   int anchorPosition;
   int anchorOffset;

   ChatRoomScrollPositionSaver(ChatFragment chatFragment) {
      this.owner = chatFragment;
      // -1 means no anchor. Restore then jumps to the last adapter row.
      this.anchorPosition = -1;
      this.anchorOffset = 0;
   }

   public void saveAnchor() {
      Calendar calendar = Calendar.getInstance();
      long calendarMills = calendar.getTimeInMillis();
      // Captures the anchor at most once per second
      if (this.lastCaptureTime + 1000L < calendarMills) {
         if (this.owner.adapter.getCount() != 0) {
            this.anchorPosition = this.owner.chatList.getLastVisiblePosition();
            // getChildAt counts from the first visible row; e.g. first 20 and last 27 give child
            // 7.
            View anchorView = this.owner.chatList.getChildAt(this.owner.chatList.getLastVisiblePosition() - this.owner.chatList.getFirstVisiblePosition());
            // Distance from the row's top to the list bottom; e.g. height 800 and top 650 give
            // 150. A missing child gives 0.
            this.anchorOffset = anchorView == null ? 0 : Math.abs(this.owner.chatList.getHeight() - anchorView.getTop());
         }

         // The timestamp advances even when the adapter is empty, so an empty save also starts the
         // one-second window.
         this.lastCaptureTime = calendarMills;
      }

   }

   public void restoreWithOffset(int offset) {
      this.owner.chatList.post(new RestoreOffsetRunnable(this, offset));
   }

   public void restoreAnchor() {
      this.owner.chatList.post(new RestoreAnchorRunnable(this));
   }
}
