package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.controllers.ItemActionListener;
import com.zenvitor.android.intents.ChatRoomIntent;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.messages.ChatItem;

class ChatListItemActionListener implements ItemActionListener {
   final ChatListFragment owner;

   ChatListItemActionListener(ChatListFragment chatListFragment) {
      this.owner = chatListFragment;
   }

   @Override
   public void onItemClicked(ChatItem chat) {
      ChatRoomIntent intent = new ChatRoomIntent(this.owner.getActivity());
      intent.setChatId(chat.getStatus().getChatId());
      // Chat type 1 is set only in play mode. Otherwise the intent keeps its default.
      if (this.owner.isPlayMode()) {
         intent.setChatType(1);
      }

      this.owner.startActivity(intent.buildIntent());
   }

   @Override
   public void onItemLongClicked(ChatItem chat, View view) {
      // Long press opens the row's popup menu anchored to the pressed view.
      this.owner.showChatMenu(chat, view);
   }

   @Override
   public void onAvatarClicked(ChatItem chat) {
      IUser user = chat.getAuthor().getUser();
      // Avatar taps report action 1 with the user. Nothing is reported when the author has no user
      // object.
      if (this.owner.listener != null && user != null) {
         this.owner.listener.onChanged(this.owner, 1, user);
      }

   }
}
