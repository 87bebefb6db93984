/*
 * Turns newly fetched chat messages for one chat into stored, grouped notification items. It drops
 * messages at or below the last seen id or the history start, messages that still need sync and
 * messages already stored. It groups consecutive messages by category and sender into ChatItemImpl
 * entries. It then stores them, queues them on the MessageSyncManager it was given, reloads that
 * manager's statuses, and raises a system notification and a chat-state callback.
 */
package com.zenvitor.android.servers.web.sync;

import android.os.Process;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.chat.notification.ChatData;
import com.zenvitor.android.chat.notification.ChatItemImpl;
import com.zenvitor.android.database.tables.MessageStore;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.chat.message.ChatMessage;
import com.zenvitor.android.servers.messages.ChatRoom;
import com.zenvitor.android.servers.chatupdate.ChatGroupManager;
import com.zenvitor.android.servers.push.ENotificationReason;
import com.zenvitor.android.servers.push.NotificationEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MessageNotifier implements Runnable {
    final List items;
    final String currentUserId;
    final ChatRoom chat;
    final Map users;
    final MessageSyncManager owner;

    MessageNotifier(MessageSyncManager owner, ChatRoom chat, List items, String currentUserId, Map users) {
        this.owner = owner;
        this.chat = chat;
        this.items = items;
        this.currentUserId = currentUserId;
        this.users = users;
    }

    @Override
    public void run() {
        Process.setThreadPriority(10);
        MessageStore store = new MessageStore();
        // Read once before the loop, so it only covers items stored before this run.
        Map existing = MessageSyncManager.getAllStatuses(store);
        List<ChatItemImpl> created = new ArrayList<>();
        boolean withSound = false;
        String language = LanguageManager.getLanguage();
        // Starts true, so an exception while reading the settings leaves notifications on.
        boolean notificationsEnabled = true;

        try {
            // bit 0 of the settings flags enables notifications
            notificationsEnabled = (Authorizer.getSession().getSettings().getPushNotificationState() & 1) != 0;
        } catch (Exception ignored) {
        }

        // A message counts as new only if its id exceeds both this value and historyStartId; e.g.
        // with last 40 and start 45, ids 41 to 45 are dropped and 46 is kept.
        int lastMessageId = this.chat.getLastMessageId();
        // the history starts after what was deleted ("delto")
        int historyStartId = this.chat.getPosition();
        // The item being filled and, below, the sender and category that opened it.
        ChatItemImpl item = null;
        String senderId = "";
        int category = -1;

        for (ChatMessage message : (List<ChatMessage>) this.items) {
            // Keeps only messages with a positive id above both the last seen id and the history
            // start, that need no sync, and that are not already stored under their
            // chat key, so a duplicate is skipped.
            if (message.getRetryCount() > 0 && message.getRetryCount() > lastMessageId && message.getRetryCount() > historyStartId
                    && !MessageSyncManager.needsSync(message)
                    && existing.get(ChatItemImpl.buildKey(this.chat.getChatId(), message.getRetryCount())) == null) {
                // a new item starts on another category or sender, or after three messages
                if (category != message.getLength() || !senderId.equals(message.getExtra()) || item != null && item.getCount() == 3) {
                    category = message.getLength();
                    senderId = message.getExtra();
                    item = MessageSyncManager.createSyncMessage(this.chat, message, 1, this.currentUserId, this.users);
                    MessageSyncManager.applyUser(item.getChatData(), (User) this.users.get(senderId));
                    // withSound is overwritten by each new item in another chat, so the last such
                    // item decides between the sounding and silent notification; items that do not
                    // qualify, or all items when notifications are off, get state 1 instead.
                    if (notificationsEnabled && ChatGroupManager.isOtherChat(item.getChatId())) {
                        withSound = item.getNotify() == 1;
                    } else {
                        item.setState(1);
                    }

                    created.add(item);
                }

                if (item != null) {
                    ChatData data = item.getChatData();
                    // The sender is written on every message; within one item it stays the same
                    // because a new sender opens a new item.
                    data.setUid(message.getExtra());
                    NotificationEntry entry = new NotificationEntry();
                    // Each message becomes one entry whose text is resolved for the current
                    // language with smileys decoded, and it raises the count that caps the group.
                    entry.setMessageId(message.getRetryCount());
                    entry.setMessageNumber(message.getSize());
                    entry.setType2(message.getFlags());
                    entry.setTime(message.getSenderName());
                    entry.setMessage(MessageSyncManager.decodeSmiles(MessageSyncManager.resolveDisplayName(message, language)));
                    data.addItem(entry);
                    item.setCount(item.getCount() + 1);
                }
            }
        }

        if (!created.isEmpty()) {
            // Items are stored before they are queued and the statuses reloaded, so the reload
            // sees them.
            MessageSyncManager.storeAll(created, store);
            this.owner.pendingQueue.addAll(created);
            this.owner.loadStatuses(store);
            if (notificationsEnabled) {
                // The notification reads from the store and so must follow storeAll; it is skipped
                // when notifications are off, but the chat-state callback below is not.
                MessageSyncManager.sendNotification(withSound ? ENotificationReason.MESSAGE_NEW : ENotificationReason.MESSAGE_NEW_SILENT, store, this.owner.listener);
            }

            if (this.owner.listener != null) {
                this.owner.listener.notifyChatStateChanged();
            }
        }
    }
}
