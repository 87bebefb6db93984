/*
 * Posted by scheduleScrollToEnd; it selects the first visible row that onPause saved to settings,
 * restoring the list's scroll after a reload.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.config.AppPreferences;

class ScrollToSelectionRunnable implements Runnable {
   final ChatListFragment owner;

   ScrollToSelectionRunnable(ChatListFragment chatListFragment) {
      this.owner = chatListFragment;
   }

   @Override
   public void run() {
      this.owner.listView.setSelection(AppPreferences.instance.getSettings().getFindChatsScroll());
   }
}
