/*
 * Feeds list scrolling into message loading. On every scroll it hands the first visible item and
 * the item just past the visible range to the loader's forward or backward handler. When the top
 * row is reached while unread messages remain, it schedules a backward load and uses the header
 * block to keep that load from starting twice.
 */
package com.zenvitor.android.ui.settings;

import android.widget.AbsListView;

import com.zenvitor.android.chat.Item;
import com.zenvitor.android.ui.custom.ScrollDirectionListener;

class ChatScrollListener extends ScrollDirectionListener {
    final ChatGameFragment chatFragment;

    ChatScrollListener(ChatGameFragment chatFragment) {
        super();
        this.chatFragment = chatFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        //deliver visible items event
        if (chatFragment.chat != null) {
            // The second item sits just past the visible rows; for example, first 10 with 5
            // visible passes the item at 15.
            if (isScrollingUp())
                chatFragment.chat.getMessageLoader().handleForward((Item) chatFragment.adapter.getItem(firstVisibleItem), (Item) chatFragment.adapter.getItem(firstVisibleItem + visibleItemCount));
            else
                chatFragment.chat.getMessageLoader().handleBackward((Item) chatFragment.adapter.getItem(firstVisibleItem), (Item) chatFragment.adapter.getItem(firstVisibleItem + visibleItemCount));
        }

        if (firstVisibleItem == 0 && chatFragment.chat != null && chatFragment.adapter.getCount() > 0) {
            if (chatFragment.chat.hasUnread()) {
                // Both blocks must be clear so that a load already under way is not started again.
                // The header is blocked at once and the load is posted 10 ms later.
                if (!chatFragment.headerHolder.isBlocked() && !chatFragment.chatList.isBlocked()) {
                    chatFragment.headerHolder.block();
                    chatFragment.getChatRoom().postDelayed(new LoadMoreRunnable(this), 10);
                }
            } else {
                chatFragment.headerHolder.unblock();
            }
        } else {
            // Away from the top, or with no unread messages, the header block is lifted so a later
            // return to the top can load again.
            chatFragment.headerHolder.unblock();
        }
    }
}
