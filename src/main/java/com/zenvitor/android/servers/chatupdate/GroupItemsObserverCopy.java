/*
 * Behaves the same as GroupItemsObserver: on receiving items, it calls notifyGroup with its
 * group's stored items and the changed flag, ignoring the passed list.
 */
package com.zenvitor.android.servers.chatupdate;

import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.ChatObserver;

import java.util.List;

class GroupItemsObserverCopy extends ChatObserver {
    final ChatGroup group;    
    final ChatGroupUpdateReceiver outter;

    GroupItemsObserverCopy(ChatGroupUpdateReceiver outter, final ChatGroup group) {
        this.outter = outter;
        this.group = group;
    }

    @Override
    public void onItems(List<ChatItem> items, boolean bChanged) {
        ChatGroupManager.notifyGroup(group, bChanged);
    }
}
