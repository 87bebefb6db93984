/*
 * Confirms removing a chat. It logs an analytics event with the acting user's name when one can be
 * read and the removed user's id. It then removes the chat with the partner and closes the chat
 * room.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.ChatServiceFacade;

import java.util.HashMap;
import java.util.Map;

class RemoveChatConfirmListener implements DialogInterface.OnClickListener{

    /**
     * The argument order is the removed user's id first and the partner's id second.
     */
    RemoveChatConfirmListener(ChatFragment owner, String removedUserId, String partnerId){
        m_owner = owner;
        m_partnerId = partnerId;
        m_removedUserId = removedUserId;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Map<String, String> params = new HashMap<>();
        params.put("Action", "Remove Chat");
        String userId = "";
        // Any exception while reading the session is logged, and the event is still sent without a
        // user id.
        try {
            userId = Authorizer.getSession().getName();
        }catch (Exception e){
            AppLog.log(e);
        }
        // An empty name leaves the "User ID" key out of the map, so it is never sent as blank.
        if(!TextUtils.isEmpty(userId))
            params.put("User ID", userId);
        params.put("User ID Removed", m_removedUserId);
        AnalyticsTracker.logEventWithParams("Action Tab Chats", params);

        ChatServiceFacade.removeChat(m_partnerId);
        // The true argument goes to finishChat once the chat has been removed.
        m_owner.getChatRoom().finishChat(true);
    }

    final ChatFragment m_owner;
    final String m_partnerId;
    final String m_removedUserId;

}
