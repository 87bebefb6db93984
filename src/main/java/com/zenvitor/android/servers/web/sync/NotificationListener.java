/*
 * Callback for chat changes raised by the sync code; SessionController implements it with a local
 * broadcast and a system notification.
 */
package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.servers.push.ENotificationReason;
import com.zenvitor.android.servers.push.IChatNotification;

import java.util.List;

public interface NotificationListener {
    void notifyChatStateChanged();

    <T extends IChatNotification> void showNotifications(List<T> items, int count, ENotificationReason reason);
}
