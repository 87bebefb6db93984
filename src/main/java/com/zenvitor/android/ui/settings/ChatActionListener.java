/*
 * Handles a choice from a message's popup menu. For text items, id 1 copies the original HTML, id
 * 2 starts a translation and id 3 copies the translated HTML. Closing the menu clears the owner's
 * reference to it.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.chat.Item;
import com.zenvitor.android.chat.TextHolder;
import com.zenvitor.android.chat.TextMessage;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.ui.contextmenu.PopupMenuListener;

class ChatActionListener implements PopupMenuListener {
    final ChatFragment owner;
    final Item user;

    ChatActionListener(final ChatFragment owner, final Item user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onItemSelected(int id) {
        // Items without the TEXT flag are ignored, as is any id other than 1, 2 or 3.
        if (user.hasFlag(PermissionFlags.TEXT)) {
            TextMessage message = (TextMessage) user;
            if (id == 1) {
                owner.copyToClipboard(message.getOriginalHtml());
            } else if (id == 2) {
                TextMessage item = ((TextMessage) user);
                String targetLang = owner.chat.getTranslationLanguage();
                // A translation holder carrying only the target language is set, and the list is
                // refreshed before the request goes out.
                item.setTranslation(new TextHolder(targetLang));
                owner.adapter.notifyDataSetChanged();
                // If the repository does not know the language, the raw target code is passed as
                // it is.
                ServerConfig language = DataRepository.getLanguage(targetLang);
                owner.getDataSource().translate(item, "",
                        language != null ? language.getShortName()
                                : targetLang);
            } else if (id == 3 && !message.isTranslationRead()) {
                owner.copyToClipboard(message.getTranslationHtml());
            }
        }
    }

    @Override
    public void onDismissed() {
        owner.messageMenu = null;
    }
}
