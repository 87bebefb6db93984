/*
 * Carries out the entry chosen in a message's context menu for ChatGameFragment: ids 1 to 3 copy
 * the original text, request a translation or copy the translation. Only items flagged TEXT are
 * acted on, and dismissing the menu drops the fragment's reference to it.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.Item;
import com.zenvitor.android.chat.TextHolder;
import com.zenvitor.android.chat.TextMessage;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.ui.contextmenu.PopupMenuListener;

/**
 * слушатель выбора действий в контекстном меню сообщения
 */
class PalActionListener implements PopupMenuListener {
    //region Members
    final ChatGameFragment fragment;
    final Item item;
    //endregion

    //region Constructors

    PalActionListener(ChatGameFragment fragment, Item item) {
        this.fragment = fragment;
        this.item = item;
    }

    //endregion


    //region Overrides

    @Override
    public void onItemSelected(int itemId)
    {
        // The flag check guards the cast to TextMessage; for other items every id is ignored.
        if (item.hasFlag(PermissionFlags.TEXT)) {
            TextMessage message = (TextMessage) item;
            if (itemId == 1) {
                fragment.copyToClipboard(message.getOriginalHtml());
            } else if (itemId == 2) {
                TextMessage messageItem = (TextMessage) item;
                String messageText = fragment.chat.getLocale();
                // The translation is set and the list redrawn before the request is sent, so the
                // row changes before any reply.
                messageItem.setTranslation(new TextHolder(messageText));
                fragment.adapter.notifyDataSetChanged();
                // If the locale maps to a known language its short name is sent; otherwise the
                // locale string itself is passed on.
                ServerConfig serverConfig = DataRepository.getLanguage(messageText);
                fragment.getRecorder().translate(messageItem, "", serverConfig != null ? serverConfig.getShortName() : messageText);
            } else if (itemId == 3) {
                if (!message.isTranslationRead()) {
                    fragment.copyToClipboard(message.getTranslationHtml());
                }
            }
        }
    }

    @Override
    public void onDismissed()
    {
        // Cleared so the fragment holds no reference to a menu that has closed.
        fragment.contextMenu= null;
    }

    //endregion
}
