/*
 * TimerTask that runs on the timer thread and posts OverlayHideRunnable to headerStateText, so the
 * view change happens on the UI thread.
 */
package com.zenvitor.android.ui.settings;

import java.util.TimerTask;

class OverlayHideTask extends TimerTask {
   final ChatFragment owner;

   OverlayHideTask(ChatFragment chatFragment) {
      this.owner = chatFragment;
   }

   @Override
   public void run() {
      this.owner.headerStateText.post(new OverlayHideRunnable(this));
   }
}
