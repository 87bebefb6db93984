/*
 * Calls setTab on ChatFragment with its keyPadHeight, but only when that height is zero or
 * negative at run time.
 */
package com.zenvitor.android.ui.settings;

class ReloadPositionRunnable implements Runnable {
   final ChatFragment owner;

   ReloadPositionRunnable(ChatFragment chatFragment) {
      this.owner = chatFragment;
   }

   @Override
   public void run() {
      if (this.owner.keyPadHeight <= 0) {
         this.owner.setTab(this.owner.keyPadHeight);
      }

   }
}
