/*
 * TimerTask for ChatGameFragment that posts HideProgressRunnable to headerStateText, moving the
 * work from the timer thread to the UI thread.
 */
package com.zenvitor.android.ui.settings;

import java.util.TimerTask;

class PanelHideTask extends TimerTask {
   final ChatGameFragment owner;

   PanelHideTask(ChatGameFragment chatGameFragment) {
      this.owner = chatGameFragment;
   }

   @Override
   public void run() {
      this.owner.headerStateText.post(new HideProgressRunnable(this));
   }
}
