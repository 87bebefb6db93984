package com.zenvitor.android.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.model.ChatInputType;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.loaders.messages.MessageLoadResult;

/**
 * Applies a finished message load on the UI side. It hides the progress indicator unless image
 * work is still running, and it updates the scroll state from the loaded result. It then refreshes
 * the list, shows a start hint when there is no real message, and lets the chat tip decide which
 * input panel opens.
 */
class ChatRoomLoadRunnable implements Runnable {

    ChatRoomLoadRunnable(final ChatFragment owner, final MessageLoadResult messageLoadResult, final Bundle args) {
        m_owner = owner;
        m_messages = messageLoadResult;
        m_args = args;
    }

    @Override
    public void run() {
        // Progress stays visible while the image helper is busy.
        if (!m_owner.getImageHelper().isBusy())
            m_owner.setProgressVisible(false);
        // A missing "WithNotification" key defaults to 1, so 1 > 0 gives true; only a stored 0 or
        // a negative value turns the notification off.
        m_owner.updateScrollState(m_messages, m_args.getInt("WithNotification", 1) > 0);
        m_owner.adapter.notifyDataSetChanged();
        // The adapter holds one extra item beyond the messages: a count of 1 gives 0 > 0, false,
        // so the hint is shown, while a count of 2 hides it.
        if (m_owner.adapter.getCount() - 1 > 0)
            m_owner.showInfo("", View.GONE);
        else
            m_owner.showInfo(AppUtils.getStringById(R.string.start_chat_by_choosing_one_of_the_functions), View.VISIBLE);
        // The tip gets the message count, which is the adapter count minus the extra item.
        final boolean othersExists = m_owner.backHandler.showChatTip(m_owner.chat.getSessionKey(), m_owner.hudPanel, m_owner.navigationPanel, m_owner.textInputButton, m_owner.audioInputButton, m_owner.phraseBookInputButton, m_owner.addInputButton, m_owner.chatInfoText, m_owner.adapter.getCount() - 1);
        // If the tip reports that other elements exist, no input panel opens; otherwise the
        // fragment's current input is shown again.
        if (othersExists)
            m_owner.switchInput(ChatInputType.NONE, true);
        else
            m_owner.switchInput(m_owner.currentInput, true);
    }

    final MessageLoadResult m_messages;
    final ChatFragment m_owner;
    final Bundle m_args;

}
