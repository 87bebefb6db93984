package com.zenvitor.android.ui.settings;

import android.widget.AbsListView;

import com.zenvitor.android.ui.custom.ScrollDirectionListener;

/**
 * Reports the visible range to the chat's scroll tracker and starts loading older messages when
 * the first row comes into view.
 */
class ChatRoomScrollListener extends ScrollDirectionListener {
    final ChatFragment owner;

    ChatRoomScrollListener(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (this.owner.chat != null) {
            if (this.isScrollingUp()) {
                // The second index is one past the last visible row and can equal totalItemCount;
                // e.g. first 10 with 5 visible gives 15.
                this.owner.chat.getMessageLoader().handleForward(this.owner.adapter.getItemAt(firstVisibleItem), this.owner.adapter.getItemAt(firstVisibleItem + visibleItemCount));
            } else {
                this.owner.chat.getMessageLoader().handleBackward(this.owner.adapter.getItemAt(firstVisibleItem), this.owner.adapter.getItemAt(firstVisibleItem + visibleItemCount));
            }
        }

        // At the top of a non-empty list: load older messages if there are any
        if (firstVisibleItem == 0 && this.owner.chat != null && this.owner.adapter.getCount() > 0) {
            if (this.owner.chat.hasUnread()) {
                // Skipped while loading is shown or the list is locked, so repeated onScroll calls
                // at the top schedule only one backward load.
                if (!this.owner.chatHeader.isLoading() && !this.owner.chatList.isBlocked()) {
                    this.owner.chatHeader.show();
                    // The load runs later through the chat room's scheduler, not inside the scroll
                    // callback.
                    this.owner.getChatRoom().postDelayed(new LoadBackwardRunnable(this), 10);
                }
            } else {
                this.owner.chatHeader.hide();
            }
        } else {
            // Any position other than the top row hides the indicator.
            this.owner.chatHeader.hide();
        }

    }
}
