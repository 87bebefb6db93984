/*
 * Shows ChatFragment's progress indicator, but checks active when it runs, so a late run on an
 * inactive fragment does nothing.
 */
package com.zenvitor.android.ui.settings;

class RefreshRunnable implements Runnable {
   final ChatFragment owner;

   RefreshRunnable(ChatFragment chatFragment) {
      this.owner = chatFragment;
   }

   @Override
   public void run() {
      if (this.owner.active) {
         this.owner.showProgress();
      }
   }
}
