package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.database.tables.UserDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.network.request.GetMessagesRequest;
import com.zenvitor.android.net.response.SyncResponse;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.messages.ConversationSnapshot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Fetches messages for a list of conversations and delivers them. It returns true only when the
 * reply has a body and error code 0.
 */
class ContactSyncCallable implements Callable {

    final ChatSyncManager owner;
    final List contacts;

    ContactSyncCallable(ChatSyncManager owner, List contacts) {
        this.owner = owner;
        this.contacts = contacts;
    }

    @Override
    public Object call() {
        return syncContacts();
    }

    public Boolean syncContacts() {
        boolean success = false;
        try {
            String type = owner.chatService.getChatId();
            // With no content type, nothing is sent and the result is false.
            if (!StringUtils.isEmpty(type)) {
                GetMessagesRequest request = new GetMessagesRequest(Authorizer.getPreferences());
                request.setContentType(type);
                request.setContacts(contacts);
                // Sent conversations are keyed by icid so each reply can be matched to its source.
                // With duplicate icids, the last one wins.
                Map<String, ConversationSnapshot> sent = new HashMap<>();
                for (ConversationSnapshot message : (List<ConversationSnapshot>) contacts)
                    sent.put(message.getIcid(), message);

                SyncResponse response = request.execute();

                if (response != null && response.hasBody() && response.getErrorCode() == 0) {
                    MessageHandler messageHandler = new MessageHandler(owner);
                    String chatUserId = Authorizer.getSession().getUser().getUserId();
                    for (ConversationSnapshot message : response.getContacts()) {
                        ConversationSnapshot source = sent.get(message.getIcid());
                        // Replies whose icid was not among the sent conversations are skipped.
                        if (source != null) {
                            ChatRoom contact = source.getSource();
                            messageHandler.deliverMessages(contact, new UserDao().findMapByUserId(contact.getId()), message.getMessages(), chatUserId, source.getIds());
                        }
                    }
                    // The result is true even when no reply matched a sent conversation. Any
                    // exception, including one during delivery, yields false.
                    success = true;
                }
            }
        } catch (Exception e) {
            AppLog.log(e);
            success = false;
        }
        return success;
    }
}
