/*
 * Connects the audio input panel to the chat fragment. Tab changes go to setTab, and panel-ready
 * events show tips drawn over the HUD with the dark translucent color. Finished command and
 * sticker requests are added to the adapter and then sent to their target. A height change
 * re-anchors the message list.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.AudioInputListener;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.imaging.FileRequest;
import com.zenvitor.android.help_classes.imaging.TextRequestBuilder;
import com.zenvitor.android.servers.messages.ChatSession;

class ChatRoomMenuListener implements AudioInputListener {

    ChatRoomMenuListener(final ChatFragment owner) {
        m_owner = owner;
    }

    @Override
    public void onStateChanged(final int newTabId) {
        // The panel reports the new tab id and the fragment switches to it.
        m_owner.setTab(newTabId);
    }

    @Override
    public void onViewsReady(final View view, final View menu) {
        // The tip is keyed by the chat's session key, so its display state is tracked per chat.
        m_owner.backHandler.showTypingTip(m_owner.chat.getSessionKey(), m_owner.hudPanel, view, AppUtils.getContext().getResources().getColor(R.color.lrp_dark_transparency), menu);
    }

    @Override
    public void onPanelReady(final View menu, final View anchor, final View view) {
        m_owner.backHandler.showVoiceTip(m_owner.chat.getSessionKey(), m_owner.hudPanel, menu, AppUtils.getContext().getResources().getColor(R.color.lrp_dark_transparency), anchor, view);
    }

    @Override
    public void onMessageReady(final FileRequest fileRequest) {
        // When sending is not allowed, nothing is added or sent, but the info line below is still
        // hidden.
        if (m_owner.checkSendAllowed()) {
            // The message is added to the adapter first; the session it returns is then passed to
            // the send call.
            final ChatSession chatSession = m_owner.adapter.addCommandMessage(fileRequest, m_owner.chat);
            m_owner.chat.sendMessageTo(fileRequest.getTarget(), chatSession);
        }
        // Hidden in both branches, since after any input the empty-chat hint is out of date.
        m_owner.showInfo("", View.GONE);
    }

    @Override
    public void onHeightChanged(final int height) {
        // The anchor is saved before the list is restored shifted by the new height.
        m_owner.animationController.saveAnchor();
        m_owner.animationController.restoreWithOffset(height);
    }

    @Override
    public void onTranslateResult(TextRequestBuilder builder) {
        if (m_owner.checkSendAllowed()) {
            // Follows the same add-then-send order as onMessageReady, but adds a sticker message
            // built from the translation result.
            final ChatSession chatSession = m_owner.adapter.addStickerMessage(builder, m_owner.chat);
            m_owner.chat.sendMessageTo(builder.getTarget(), chatSession);
        }
        m_owner.showInfo("", View.GONE);
    }

    final ChatFragment m_owner;

}
