/*
 * Observer tied to one group. Any items it receives trigger ChatGroupManager.notifyGroup, which
 * passes the group's stored items (not the argument) and the changed flag to all of that group's
 * observers.
 */
package com.zenvitor.android.servers.chatupdate;

import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.ChatObserver;

import java.util.List;

class GroupItemsObserver extends ChatObserver {
    final ChatGroup group;    
    final ChatGroupUpdateReceiver outter;

    GroupItemsObserver(ChatGroupUpdateReceiver outter, final ChatGroup group) {
        this.outter = outter;
        this.group = group;
    }

    @Override
    public void onItems(List<ChatItem> items, boolean bChanged) {
        ChatGroupManager.notifyGroup(group, bChanged);
    }
}
