/*
 * Removes one item from the shared chat item map in the background. Only if the key was present
 * does it mark the item with state 2 in the message store, bump the owner's change counter and
 * announce the deletion. A second run for the same key finds nothing and does nothing.
 */
package com.zenvitor.android.servers.web.sync;

import android.os.Process;

import com.zenvitor.android.database.tables.MessageStore;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.push.ENotificationReason;

import java.util.Map;

class MessageRemovalTask implements Runnable {
    final NotificationListener listener;
    final String messageKey;
    final Map chatItems;
    final MessageSyncManager owner;

    MessageRemovalTask(MessageSyncManager owner, Map chatItems, String messageKey, NotificationListener listener) {
        this.owner = owner;
        this.chatItems = chatItems;
        this.messageKey = messageKey;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Process.setThreadPriority(10);
            if (this.chatItems.remove(this.messageKey) != null) {
                MessageStore store = new MessageStore();
                store.setMessageState(this.messageKey, 2);
                this.owner.changeCounter.incrementAndGet();
                // Only the chat-state callback below checks the listener for null; the deletion
                // notification is sent either way.
                MessageSyncManager.sendNotification(ENotificationReason.MESSAGE_DELETED, store, this.listener);
                if (this.listener != null) {
                    this.listener.notifyChatStateChanged();
                }
            }
        } catch (Exception e) {
            AppLog.log(e);
        }

    }
}
