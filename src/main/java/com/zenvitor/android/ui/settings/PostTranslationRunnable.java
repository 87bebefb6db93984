/*
 * Refreshes the game fragment's chat adapter after a translation callback has set a message's
 * translation, so the list redraws with the new text.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.TextMessage;

class PostTranslationRunnable implements Runnable {
    final TranslationCallback owner;
    final TextMessage message;

    PostTranslationRunnable(TranslationCallback translationCallback, TextMessage message) {
        this.owner = translationCallback;
        this.message = message;
    }

    @Override
    public void run() {
        owner.chatFragment.adapter.notifyDataSetChanged();
    }
}
