/*
 * Runs after the game chat's messages have loaded. It clears the busy flag unless image capture is
 * still working, updates the scroll position and resumes the message loader. It then shows or
 * hides the start-chat hint and re-applies the current panel.
 */
package com.zenvitor.android.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.loaders.messages.MessageLoadResult;

class ChatLoadRunnable implements Runnable {
    final ChatGameFragment chatFragment;
    final MessageLoadResult chatData;
    final Bundle arguments;

    ChatLoadRunnable(ChatGameFragment chatFragment, MessageLoadResult chatData, Bundle arguments) {
        this.chatFragment = chatFragment;
        this.chatData = chatData;
        this.arguments = arguments;
    }

    @Override
    public void run() {
        if (!chatFragment.getImageCapture().isBusy())
            chatFragment.setRoomBusy(false);
        // WithNotification defaults to 1, so a missing key counts as true. Only zero or a negative
        // value passes false.
        chatFragment.updateScrollAfterLoad(chatData, arguments.getInt("WithNotification", 1) > 0);
        chatFragment.chat.getMessageLoader().resume();
        // A count of 1 or less is treated as empty, so an adapter holding a single entry still
        // shows the start-chat hint.
        if (chatFragment.adapter.getCount() - 1 > 0)
            chatFragment.showInfoText("", View.GONE);
        else
            chatFragment.showInfoText(AppUtils.getStringById(R.string.start_chat_by_choosing_one_of_the_functions), View.VISIBLE);
        chatFragment.switchPanel(chatFragment.currentPanel, true);
    }
}
