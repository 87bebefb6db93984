/*
 * Connects the input panel to the chat fragment. Mode changes go to the chat as a placeholder, and
 * the record tip appears once the panel's views exist. Text and sticker messages are added to the
 * adapter and sent through the chat. Index changes shift the list from a saved anchor.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.controllers.InputListener;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.imaging.TextRequestBuilder;
import com.zenvitor.android.help_classes.imaging.TextTarget;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.ModeType;

class ChatViewListener implements InputListener {
    final ChatFragment chatFragment;

    ChatViewListener(final ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onModeChanged(int newState) {
        chatFragment.chat.sendPlaceholder(newState);
    }

    @Override
    public void onViewsReady(View center, View top, View bottom) {
        // The tip is keyed to the chat's session and drawn over the HUD panel in a dark
        // translucent color, around the centre, top and bottom views the panel supplies.
        chatFragment.backHandler.showRecordTip(chatFragment.chat.getSessionKey(), chatFragment.hudPanel, center,
                AppUtils.getContext().getResources().getColor(R.color.lrp_dark_transparency),
                top, bottom);
    }

    @Override
    public void onTextSent(final String message) {
        // The message is added and sent only when checkSendAllowed() passes; the adapter returns
        // the session that sendMessageTo then uses.
        if (chatFragment.checkSendAllowed()) {
            ChatSession session = chatFragment.adapter.addTextMessage(new TextTarget(message), chatFragment.chat);
            chatFragment.chat.sendMessageTo(ModeType.TEXT, session);
        }
        // The info text is hidden whether or not sending was allowed.
        chatFragment.showInfo("", View.GONE);
    }

    @Override
    public void onMessageSent(String place, String card, String code, String direction, String botai, String txt, String voc) {
        if (chatFragment.checkSendAllowed()) {
            // The seven strings map onto the builder in order: place is the base, card the name,
            // code the caption, direction the label, botai the hint, txt the url and voc the link.
            ChatSession session = chatFragment.adapter.addStickerMessage(new TextRequestBuilder(place)
                    .setName(card)
                    .setCaption(code)
                    .setLabel(direction)
                    .setHint(botai)
                    .setUrl(txt)
                    .setLink(voc), chatFragment.chat);
            // Sticker messages are sent with ModeType.TEXT, the same mode as plain text messages.
            chatFragment.chat.sendMessageTo(ModeType.TEXT, session);
        }
        chatFragment.showInfo("", View.GONE);
    }

    @Override
    public void onIndexChanged(int index) {
        // The anchor is saved first, so the list is restored shifted by the index from it.
        chatFragment.animationController.saveAnchor();
        chatFragment.animationController.restoreWithOffset(index);
    }
}
