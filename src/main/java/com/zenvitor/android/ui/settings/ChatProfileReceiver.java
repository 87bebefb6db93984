/*
 * Redraws the chat rows when a profile broadcast arrives. ChatListFragment registers it in
 * onResume and unregisters it in onPause.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.receivers.ReceiverProfile;

import java.util.List;

class ChatProfileReceiver extends ReceiverProfile {
   final ChatListFragment owner;

   ChatProfileReceiver(ChatListFragment chatListFragment) {
      this.owner = chatListFragment;
   }

   @Override
   public void onProfileChanged(List<User> users) {
      // Until setupAdapter runs, adapter is null and the broadcast is ignored.
      if (this.owner.adapter != null) {
         this.owner.adapter.notifyDataSetChanged();
      }

   }
}
