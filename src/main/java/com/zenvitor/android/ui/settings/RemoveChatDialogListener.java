/*
 * Handles the Yes button of the dialog opened by confirmHideChat: it logs an analytics event,
 * hides the chat through ChatServiceFacade, and reloads the list with refresh.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.ChatServiceFacade;

import java.util.HashMap;
import java.util.Map;

class RemoveChatDialogListener implements DialogInterface.OnClickListener {
   final ChatListFragment owner;
   final ChatItem chat;

   RemoveChatDialogListener(ChatListFragment chatListFragment, ChatItem chatItem) {
      this.owner = chatListFragment;
      this.chat = chatItem;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      Map<String, String> params = new HashMap<>();
      params.put("Action", "Remove Chat");
      String userId = this.owner.getCurrentUserId();
      // getCurrentUserId returns an empty string on failure, and then the User ID key is left out
      // of the event.
      if (!TextUtils.isEmpty(userId)) {
         params.put("User ID", userId);
      }

      params.put("User ID Removed", this.chat.getAuthor().getName());
      AnalyticsTracker.logEventWithParams("Action Tab Chats", params);
      ChatServiceFacade.hideChat(this.chat.getStatus().getChatId());
      // Reloading with refresh makes the hidden chat drop out of the rows.
      this.owner.loadChats(true);
   }
}
